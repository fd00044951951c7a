/*
 * Draws a chain trail for a flying hook projectile on the server and schedules the projectile's
 * removal. Each call spawns a burst of chain particles at the projectile's position, plus six
 * smaller bursts stepping back along the entity's look direction. It then queues a task that
 * discards immediatesourceentity after a delay of 20.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

public class ChainhookWhileProjectileFlyingTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity immediatesourceentity) {
		if (entity == null || immediatesourceentity == null)
			return;
		// Offsets and speed are zero, so all 10 particles appear exactly at (x, y, z).
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), x, y, z, 10, 0, 0, 0, 0);
		// The six trailing points step back by 0.12 along the look vector, up to 0.72. Looking
		// along +x from x=10 gives x=9.88, 9.76 and so on down to 9.28, with 6 particles each, for
		// 46 particles per call. The trail follows where the entity looks, not the projectile's
		// motion.
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), (x - entity.getLookAngle().x * 0.12), (y - entity.getLookAngle().y * 0.12), (z - entity.getLookAngle().z * 0.12), 6, 0,
					0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), (x - entity.getLookAngle().x * 0.24), (y - entity.getLookAngle().y * 0.24), (z - entity.getLookAngle().z * 0.24), 6, 0,
					0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), (x - entity.getLookAngle().x * 0.36), (y - entity.getLookAngle().y * 0.36), (z - entity.getLookAngle().z * 0.36), 6, 0,
					0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), (x - entity.getLookAngle().x * 0.48), (y - entity.getLookAngle().y * 0.48), (z - entity.getLookAngle().z * 0.48), 6, 0,
					0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), (x - entity.getLookAngle().x * 0.6), (y - entity.getLookAngle().y * 0.6), (z - entity.getLookAngle().z * 0.6), 6, 0,
					0, 0, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), (x - entity.getLookAngle().x * 0.72), (y - entity.getLookAngle().y * 0.72), (z - entity.getLookAngle().z * 0.72), 6, 0,
					0, 0, 0);
		// A task is queued on every flying tick. The isClientSide check limits the discard to the
		// server side.
		ChainsawmanMod.queueServerWork(20, () -> {
			if (!immediatesourceentity.level().isClientSide())
				immediatesourceentity.discard();
		});
	}
}
