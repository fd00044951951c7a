/*
 * Handles a poisonous potato projectile hitting a block. On the server it shows spore and poof
 * particles, plays a root-breaking sound at a random pitch from 0.75 to 0.95, and gives Blight to
 * each living entity within a 3-block sphere of the impact point.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class PoisonusPotatoProjectileHitsBlockProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Does nothing when the chunk holding the hit position is not loaded.
		if (!world.getChunkSource().hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)))
			return;

		if (world instanceof ServerLevel serverLevel) {
			double radius = 3.0;

			// The hit coordinates are shifted by 0.5 to the middle of the block.
			double impactX = x + 0.5;
			double impactY = y + 0.5;
			double impactZ = z + 0.5;

			// Particules au point d'impact
			serverLevel.sendParticles(
					ParticleTypes.SPORE_BLOSSOM_AIR,
					impactX,
					impactY + 0.2,
					impactZ,
					35,
					1.4,
					0.45,
					1.4,
					0.03
			);

			serverLevel.sendParticles(
					ParticleTypes.POOF,
					impactX,
					impactY + 0.15,
					impactZ,
					18,
					1.0,
					0.25,
					1.0,
					0.05
			);

			// Son d'impact
			serverLevel.playSound(
					null,
					BlockPos.containing(impactX, impactY, impactZ),
					SoundEvents.ROOTED_DIRT_BREAK,
					SoundSource.HOSTILE,
					1.0f,
					0.75f + serverLevel.random.nextFloat() * 0.2f
			);

			// The box query takes a cube of side 6, and the filter trims it to a sphere. A corner
			// offset of 3 on each axis gives a squared distance of 27, above the limit of 9, so it
			// is left out.
			List<LivingEntity> affectedEntities = serverLevel.getEntitiesOfClass(
					LivingEntity.class,
					new AABB(
							impactX - radius,
							impactY - radius,
							impactZ - radius,
							impactX + radius,
							impactY + radius,
							impactZ + radius
					),
					entity -> entity.isAlive()
							&& entity.distanceToSqr(impactX, impactY, impactZ) <= radius * radius
			);

			for (LivingEntity entity : affectedEntities) {
				// Blight lasts 160 ticks at amplifier 0, with particles and icon shown.
				entity.addEffect(new MobEffectInstance(
						ChainsawmanModMobEffects.BLIGHT,
						160,
						0,
						false,
						true,
						true
				));
			}
		}
	}
}
