/*
 * On each flying tick it sends flash, white smoke and small gust particles at the projectile's
 * position. It also queues a server-side discard through ChainsawmanMod.queueServerWork with a
 * delay of 15, so the earliest queued task ends the flight.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;

public class BangControlWhileProjectileFlyingTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		// Zero spread and zero speed stack every particle on the exact current position.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.FLASH, x, y, z, 5, 0, 0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.WHITE_SMOKE, x, y, z, 10, 0, 0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.SMALL_GUST, x, y, z, 10, 0, 0, 0, 0);
		ChainsawmanMod.queueServerWork(15, () -> {
			if (!immediatesourceentity.level().isClientSide())
				immediatesourceentity.discard();
		});
	}
}
