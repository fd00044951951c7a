/*
 * Draws chain particles on the server along the stretch the projectile covered this tick, from its
 * previous position to its current one. It also removes the projectile on ticks that are multiples
 * of 20.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

public class ChainhookWhileProjectileFlyingTickProcedure {
	public static void execute(Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		if (immediatesourceentity != null) {
			if (immediatesourceentity.level() instanceof ServerLevel _level) {
				double startX = immediatesourceentity.xo;
				double startY = immediatesourceentity.yo;
				double startZ = immediatesourceentity.zo;
				double endX = immediatesourceentity.getX();
				double endY = immediatesourceentity.getY();
				double endZ = immediatesourceentity.getZ();
				double deltaX = endX - startX;
				double deltaY = endY - startY;
				double deltaZ = endZ - startZ;
				double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
				// Movements shorter than 0.001 are skipped, so the direction vector is never
				// divided by a near-zero length.
				if (distance > 0.001) {
					double directionX = deltaX / distance;
					double directionY = deltaY / distance;
					double directionZ = deltaZ / distance;
					double linkSpacing = 0.15;
					// Links are placed every 0.15 blocks, capped at 256. For a 1.0-block move,
					// ceil(6.67) gives 7, and the inclusive loop draws 8 links, the last clamped
					// to the end point.
					int linkCount = Math.max(1, (int) Math.ceil(distance / linkSpacing));
					linkCount = Math.min(linkCount, 256);
					for (int link = 0; link <= linkCount; link++) {
						double centerDistance = Math.min(link * linkSpacing, distance);
						// Even links are short with 3 particles and odd links are longer with 4,
						// which alternates the chain's pattern.
						double linkLength = (link % 2 == 0) ? 0.095 : 0.125;
						int particlesPerLink = (link % 2 == 0) ? 3 : 4;
						for (int point = 0; point < particlesPerLink; point++) {
							// Points spread from -0.5 to 0.5 of the link length around its center.
							// For example, 3 points on an even link sit at -0.0475, 0 and 0.0475.
							double localProgress = particlesPerLink <= 1 ? 0 : ((double) point / (particlesPerLink - 1)) - 0.5;
							double offset = localProgress * linkLength;
							double particleDistance = centerDistance + offset;
							if (particleDistance < 0.0)
								particleDistance = 0.0;
							if (particleDistance > distance)
								particleDistance = distance;
							double particleX = startX + directionX * particleDistance;
							double particleY = startY + directionY * particleDistance;
							double particleZ = startZ + directionZ * particleDistance;
							_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.CHAINSPARTICLE.get()), particleX, particleY, particleZ, 1, 0, 0, 0,
									0);
						}
					}
				}
			}
			// Removal happens only on the server, at a tickCount such as 20 or 40.
			if ((immediatesourceentity.tickCount % 20) == 0 && !immediatesourceentity.level().isClientSide())
				immediatesourceentity.discard();
		}
	}
}
