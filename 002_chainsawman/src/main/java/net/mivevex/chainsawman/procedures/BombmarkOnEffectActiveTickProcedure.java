/*
 * Spawns bomb-style particles around a marked entity on every call, choosing the pattern by
 * whether the entity also has BOMB_HYBRID.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class BombmarkOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _livEnt3 && _livEnt3.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID)) {
			// Smoke at y+1.7 with zero spread rises from a single point near head height on every
			// call.
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.SMOKE, x, (y + 1.7), z, 10, 0, 0, 0, 0);
			// Every 15 ticks the entity is made to stop using its held item, alongside a flash and
			// white smoke spread 0.25 wide and 1 tall.
			if (entity.tickCount % 15 == 0) {
				if (entity instanceof LivingEntity _entity)
					_entity.stopUsingItem();
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.FLASH, x, (y + 1), z, 10, 0.25, 1, 0.25, 0.1);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.WHITE_SMOKE, x, (y + 1), z, 10, 0.25, 1, 0.25, 0.1);
			}
		} else {
			// Without BOMB_HYBRID, flash, smoke and small flames spawn on every call instead.
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.FLASH, x, (y + 1), z, 10, 0.25, 0, 0.25, 1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.SMOKE, x, (y + 1), z, 10, 0.25, 1, 0.25, 0.15);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.SMALL_FLAME, x, (y + 1), z, 10, 0.25, 1, 0.25, 0);
		}
	}
}
