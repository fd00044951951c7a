/*
 * Launches a living entity forward along its look direction on the server and plays a flap sound.
 * It then blocks further moves with a 40-tick COOLDOWN_MOVES effect; an active cooldown cancels
 * the whole move.
 */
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
 * The angel beats its wings and dashes ahead.
 */
public class DashwingProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.phantom.flap")), SoundSource.PLAYERS, 1, 1);
		Vec3 _look = entity.getLookAngle();
		// Only the horizontal parts of the look vector are used, scaled by 2.0, so looking
		// straight down gives almost no push. The 0.5 lift is fixed.
		entity.setDeltaMovement(new Vec3(_look.x * 2.0, 0.5, _look.z * 2.0));
		entity.hurtMarked = true;
		// Resetting fallDistance keeps the leap from adding to a fall already in progress.
		entity.fallDistance = 0;
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 40, 0, true, false), null);
	}
}
