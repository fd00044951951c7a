package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * Marks the one the Katana hybrid looks at; its next sprint goes for it.
 */
public class KatanaMarkProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = null;
		Vec3 _eye = entity.getEyePosition();
		for (LivingEntity _candidate : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(16), e -> e != entity && e.isAlive())) {
			Vec3 _to = _candidate.position().add(0, _candidate.getBbHeight() / 2, 0).subtract(_eye);
			if (_to.normalize().dot(entity.getLookAngle()) > 0.9 && (_target == null || _candidate.distanceTo(entity) < _target.distanceTo(entity)))
				_target = _candidate;
		}
		if (_target == null)
			return;
		_target.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.KATANA_SPRINT_MARKED, 100, 0, false, true));
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.anvil.land")), SoundSource.PLAYERS, 1, 1.8f);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 40, 0, true, false), null);
	}
}
