/*
 * Casts an expanding ring of flame on the ground, centred where the player stood when it was cast,
 * then puts the caster on the move cooldown. The centre and tuning values are captured once. One
 * lambda per expansion step, 17 in all for steps 0 to 16, is handed to
 * ChainsawmanMod.queueServerWork with step × stepDelayTicks as its wait. Each step draws the ring
 * at a larger radius and damages living entities inside a band around it. A set shared by every
 * step means an entity is hit at most once per cast.
 */
package net.mivevex.chainsawman.procedures;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HellRingProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null) return;

		if (entity != null) {
			// One ash particle 20 blocks above the given position, sent for any caster on the
			// server, player or not.
			if (world instanceof ServerLevel level)
				level.sendParticles(ParticleTypes.ASH, x, y + 20, z, 1, 0, 0, 0, 2);

			// The ring runs only for a player on the server, but the cooldown below applies to any
			// living caster.
			if (world instanceof ServerLevel serverLevel && entity instanceof Player player) {
				// The centre is read once here, so later steps keep the ring at the cast point
				// even if the player moves.
				double centerX = player.getX();
				double centerY = player.getY();
				double centerZ = player.getZ();

				double startRadius = 1.15;
				double maxRadius = 8.0;
				int expansionSteps = 16;
				int stepDelayTicks = 1;
				double ringHalfThickness = 0.65;
				double verticalRangeBelow = 0.75;
				double verticalRangeAbove = 2.40;
				float damageAmount = 9.0F;
				int fireSeconds = 8;
				double knockbackStrength = 0.95;

				// All queued steps of this cast share this set. It is keyed by UUID, so an entity
				// that falls inside the band on several steps takes damage once.
				Set<UUID> hitEntities = new HashSet<>();

				serverLevel.playSound(null, centerX, centerY, centerZ, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.35F, 0.72F);

				for (int step = 0; step <= expansionSteps; step++) {
					int currentStep = step;

					ChainsawmanMod.queueServerWork(currentStep * stepDelayTicks, () -> {
						// A queued step does nothing if the player has been removed before it
						// runs.
						if (player.isRemoved())
							return;

						// The radius grows linearly from 1.15 to 8.0. At step 8, progress is 0.5
						// and the radius is 1.15 + 6.85 × 0.5 = 4.575.
						double progress = currentStep / (double) expansionSteps;
						double currentRadius = startRadius + ((maxRadius - startRadius) * progress);
						// Progress first reaches 0.68 at step 11 (11/16 = 0.6875), so steps 11 to
						// 16 thin the flames and add large smoke.
						boolean dissipating = progress >= 0.68;

						// The point count grows with the radius so spacing stays roughly even: 34
						// points at step 0, 46 at step 8 and 58 at step 16.
						int particlePoints = 30 + (int) Math.round(currentRadius * 3.50);

						for (int point = 0; point < particlePoints; point++) {
							double angle = Math.PI * 2.0 * point / particlePoints;

							double directionX = Math.cos(angle);
							double directionZ = Math.sin(angle);

							double particleX = centerX + directionX * currentRadius;
							double particleZ = centerZ + directionZ * currentRadius;

							// Four ripples of ±0.08 blocks run around the circle, and the phase
							// shifts by 0.55 each step.
							double verticalWave = Math.sin(angle * 4.0 + currentStep * 0.55) * 0.08;
							double groundParticleY = centerY + 0.12 + verticalWave;

							serverLevel.sendParticles(ChainsawmanModParticleTypes.FLAME.get(),
									particleX,
									groundParticleY,
									particleZ,
									dissipating ? 1 : 2,
									0.055,
									0.055,
									0.055,
									0.008);

							if (!dissipating || point % 2 == 0) {
								serverLevel.sendParticles(ChainsawmanModParticleTypes.FLAME.get(),
										particleX,
										groundParticleY + 0.52,
										particleZ,
										1,
										0.07,
										0.10,
										0.07,
										0.012);
							}

							if (point % 3 == 0) {
								serverLevel.sendParticles(ParticleTypes.SMOKE,
										particleX,
										groundParticleY + 0.38,
										particleZ,
										1,
										0.07,
										0.11,
										0.07,
										0.012);
							}

							if (dissipating && point % 4 == 0) {
								serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
										particleX,
										groundParticleY + 0.62,
										particleZ,
										1,
										0.10,
										0.16,
										0.10,
										0.008);
							}
						}

						// The pitch rises with progress, to about 1.16 at step 5 and 1.23 at step
						// 10.
						if (currentStep == 5 || currentStep == 10) {
							serverLevel.playSound(null, centerX, centerY, centerZ, SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.55F,
									1.1F + (float) progress * 0.2F);
						}

						// The box is only a coarse prefilter. It reaches 1.5 blocks past the
						// band's outer edge, so wide mobs whose centres lie outside the ring are
						// still checked below.
						double searchRadius = currentRadius + ringHalfThickness + 1.50;

						AABB searchArea = new AABB(
								centerX - searchRadius,
								centerY - verticalRangeBelow,
								centerZ - searchRadius,
								centerX + searchRadius,
								centerY + verticalRangeAbove,
								centerZ + searchRadius);

						List<LivingEntity> targets = serverLevel.getEntitiesOfClass(
								LivingEntity.class,
								searchArea,
								target -> target != player
										&& target.isAlive()
										&& !target.isRemoved()
										&& !target.isSpectator());

						for (LivingEntity target : targets) {
							double deltaX = target.getX() - centerX;
							double deltaZ = target.getZ() - centerZ;

							double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

							double targetBodyPadding = target.getBbWidth() * 0.50;
							double allowedDistance = ringHalfThickness + targetBodyPadding;

							// A target is kept only if its horizontal distance is within
							// ringHalfThickness plus half its width of the current radius. At
							// radius 4.575, a mob 0.6 wide is hit between 3.625 and 5.525 blocks
							// out.
							if (Math.abs(horizontalDistance - currentRadius) > allowedDistance)
								continue;

							if (!hitEntities.add(target.getUUID()))
								continue;

							target.hurt(serverLevel.damageSources().playerAttack(player), damageAmount);
							target.igniteForSeconds(fireSeconds);

							// LivingEntity.knockback pushes away from the given direction, so
							// passing centre minus target drives the target outward. Setting
							// hurtMarked makes the server send the new velocity to clients.
							target.knockback(knockbackStrength, centerX - target.getX(), centerZ - target.getZ());
							target.hurtMarked = true;

							double impactY = target.getY() + target.getBbHeight() * 0.45;

							serverLevel.sendParticles(ChainsawmanModParticleTypes.FLAME.get(),
									target.getX(),
									impactY,
									target.getZ(),
									10,
									target.getBbWidth() * 0.28,
									target.getBbHeight() * 0.25,
									target.getBbWidth() * 0.28,
									0.025);

							serverLevel.sendParticles(ParticleTypes.SMOKE,
									target.getX(),
									impactY + 0.15,
									target.getZ(),
									6,
									target.getBbWidth() * 0.22,
									target.getBbHeight() * 0.20,
									target.getBbWidth() * 0.22,
									0.018);
						}
					});
				}
			}

			// The cooldown is applied at cast time, while the queued steps are still pending. It
			// lasts 180 − 0.4 × hybrid_proficiency ticks, for example 140 ticks at proficiency
			// 100, and is ambient with its particles hidden.
			if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide())
				livingEntity.forceAddEffect(
						new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, (int) (180 - entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency * 0.4), 0, true, false), null);
		}
	}
}
