/*
 * While an entity has stored charges, this ticks an effect that teleports it behind the nearest
 * visible living target and strikes that target. Every second tick it reads the "stepTPuse" count
 * from persistent data, picks the closest eligible entity, then moves and turns the user. It plays
 * sounds and particles, slows and marks the target, and spends one charge. The victim mark
 * excludes that target from selection for 120 ticks, so jumps in a row go to different entities.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class StepTPHybridOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity != null) {
			if (entity == null)
				return;
			if (!(entity instanceof LivingEntity user))
				return;

 			// Acting only on even ticks allows at most one jump every two ticks.
 			if (entity.tickCount % 2 == 0) {
				double uses = entity.getPersistentData().getDouble("stepTPuse");
				// A missing key reads as 0, so entities without charges are skipped.
				if (uses > 0) {
					
					LivingEntity bestTarget = null;
					double bestDistance = Double.MAX_VALUE;
					// Candidates lie in the bounding box grown by 6 blocks, are alive, are within
					// 2.5 blocks vertically, are in the user's line of sight, and do not already
					// carry the victim mark.
					List<LivingEntity> targets = entity.level().getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(6.0), 
						e -> e != entity && e.isAlive() && Math.abs(e.getY() - entity.getY()) <= 2.5 && user.hasLineOfSight(e) && !e.hasEffect(ChainsawmanModMobEffects.STEP_TP_VICTIM)
				);
				for (LivingEntity target : targets) {
                    // Squared distance is enough for comparing, and the strict less-than keeps the
                    // first of equally near targets.
                    double dist = entity.distanceToSqr(target);
                    if (dist < bestDistance) {
                        bestDistance = dist;
                        bestTarget = target;
				}
			}
					if (bestTarget != null) {
						// At yaw 0 the target faces +Z, so sin 0 = 0 and -cos 0 = -1 put the user
						// 1.2 blocks toward -Z, directly behind it.
						double yaw = Math.toRadians(bestTarget.getYRot());
						double tpX = bestTarget.getX() + Math.sin(yaw) * 1.2;
						double tpY = bestTarget.getY();
						double tpZ = bestTarget.getZ() - Math.cos(yaw) * 1.2;
						entity.teleportTo(tpX, tpY, tpZ);
						entity.lookAt(EntityAnchorArgument.Anchor.EYES, bestTarget.getEyePosition());
						if (entity.level() instanceof ServerLevel serverLevel) {
							serverLevel.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1, 1.15f);
							serverLevel.playSound(null, bestTarget.getX(), bestTarget.getY(), bestTarget.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 0.9f, 0.85f);
							serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, bestTarget.getX(), bestTarget.getY() + 1, bestTarget.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
						}
						if (entity instanceof Player player) {
							// Damage is dealt only when the user is a player and counts as that
							// player's attack; for other users the slow and mark still apply.
							bestTarget.hurt(entity.damageSources().playerAttack(player), (float) 9.5);
						}
						// Amplifier 1 means Slowness II for 30 ticks.
						bestTarget.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 1, false, true));
						bestTarget.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.STEP_TP_VICTIM, 120, 0, true, false));
						// A charge is spent only when a target was found and hit.
						entity.getPersistentData().putDouble("stepTPuse", uses - 1.0);
					}
				}
			}
		}
	}
}
