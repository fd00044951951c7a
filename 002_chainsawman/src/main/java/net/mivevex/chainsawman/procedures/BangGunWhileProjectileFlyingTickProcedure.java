/*
 * Each call sends 10 smoke particles at the projectile's position when running on a ServerLevel.
 * It then queues a server-side discard of the projectile through ChainsawmanMod.queueServerWork
 * with a delay argument of 35, so repeated calls each add another pending removal.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;

public class BangGunWhileProjectileFlyingTickProcedure {
	public static void execute(LevelAccessor world, Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.SMOKE, immediatesourceentity.getX(), immediatesourceentity.getY(), immediatesourceentity.getZ(), 10, 0, 0, 0, 0.1);
		ChainsawmanMod.queueServerWork(35, () -> {
			if (!immediatesourceentity.level().isClientSide())
				immediatesourceentity.discard();
		});
	}
}
