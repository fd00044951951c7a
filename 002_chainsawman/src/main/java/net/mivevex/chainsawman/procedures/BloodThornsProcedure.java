/*
 * Spends 10 blood to deal 6 mob-attack damage to every other living entity in a box around the
 * user, then applies a 40-tick BLOOD_THORNS_EFFECT and an 80-tick move cooldown. It returns early
 * on the client, for non-living entities, or while on cooldown. A player short of blood is warned
 * and nothing else happens.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Blood thorns burst from the Blood fiend, piercing those around.
 */
public class BloodThornsProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (_vars.bloodbar < 10) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Not enough blood."), true);
			return;
		}
		_vars.bloodbar = _vars.bloodbar - 10;
		_vars.markSyncDirty();
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.pointed_dripstone.land")), SoundSource.PLAYERS, 1, 1);
		// Scaling the look vector by 0 leaves the centre at the entity's feet, so the area does
		// not depend on where it looks.
		Vec3 _center = entity.position().add(entity.getLookAngle().scale(0));
		// Inflating the zero-size box by 4 gives an 8-block cube centred on the feet, and the user
		// itself is excluded.
		for (LivingEntity _hit : _level.getEntitiesOfClass(LivingEntity.class, new AABB(_center, _center).inflate(4), e -> e != entity && e.isAlive())) {
			_hit.hurt(entity.damageSources().mobAttack(_living), 6);
		}
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.BLOOD_THORNS_EFFECT, 40, 0, true, false), null);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 80, 0, true, false), null);
	}
}
