/*
 * Drives a flamethrower for a transformed entity whose csm_devil is 5. While the cooldown effect
 * is active, each call only shows a "..." action-bar message. Otherwise, each call reads held and
 * active flags and a tick counter from persistent data. While held, it draws a random particle
 * cone along the look direction and, every fourth count, damages targets inside the cone that pass
 * a line-of-sight test. Held calls also advance hell_cooldown; at 40 the cooldown effect is
 * applied, which routes later calls to the message branch.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HellpressureProcedure {
	public static void execute(Entity entity) {
		if (entity == null) return;

		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 5.0)) {
			if (entity instanceof LivingEntity livingEntity && livingEntity.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
				if (entity instanceof LivingEntity _entity && _entity.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
					if (entity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("..."), true);
				}
			} else {
				if (entity == null)
					return;

				if (!(entity.level() instanceof ServerLevel serverLevel))
					return;

				final CompoundTag data = entity.getPersistentData();

				final String HELD_TAG = "flamethrower_k1_held";
				final String ACTIVE_TAG = "flamethrower_k1_active";
				final String TICKS_TAG = "flamethrower_k1_ticks";

				final int PULSE_EVERY_TICKS = 4;
				final double RANGE = 7.0;
				final double CONE_COS = 0.88; // menor = cono mais amplo
				final float DAMAGE = 7.0F;
				final int FIRE_SECONDS = 4;

				// The held flag is only read here. Missing keys read as false and 0, so an entity
				// with no stored tags starts idle.
				boolean held = data.getBoolean(HELD_TAG);
				boolean active = data.getBoolean(ACTIVE_TAG);
				int ticks = data.getInt(TICKS_TAG);

				// Releasing resets the active flag and the counter, so the next press starts a new
				// burst with its start sounds. An unheld call returns here, so it leaves
				// hell_cooldown untouched.
				if (!held) {
					data.putBoolean(ACTIVE_TAG, false);
					data.putInt(TICKS_TAG, 0);
					return;
				}

				// On the first held call the counter is zeroed and then incremented below to 1.
				// Both the damage pulse and the blaze sound therefore fire on that same call.
				if (!active) {
					data.putBoolean(ACTIVE_TAG, true);
					data.putInt(TICKS_TAG, 0);
					active = true;
					ticks = 0;

					entity.level().playSound(null, entity.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.6F, 0.55F);

					entity.level().playSound(null, entity.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.9F, 0.75F);
				}

				ticks++;

				// Wrapping from 100001 to 1 keeps the phase, because 100001 leaves remainder 1 for
				// both 4 and 8.
				if (ticks > 100000) {
					ticks = 1;
				}

				data.putInt(TICKS_TAG, ticks);

				// The origin sits 0.10 below eye height, so the flames leave from just under the
				// view.
				Vec3 eye = new Vec3(entity.getX(), entity.getEyeY() - 0.10, entity.getZ());
				Vec3 look = entity.getLookAngle().normalize();
				Vec3 worldUp = new Vec3(0, 1, 0);

				// right and up span the plane perpendicular to look, across which particles
				// scatter. When looking straight up or down, look is parallel to worldUp and the
				// cross product is near zero, so the x axis is used as a fallback.
				Vec3 right = look.cross(worldUp);

				if (right.lengthSqr() < 0.0001) {
					right = new Vec3(1, 0, 0);
				}

				right = right.normalize();

				Vec3 up = right.cross(look).normalize();

				RandomSource random = serverLevel.getRandom();

				// There are fifteen samples from 0.45 to 6.75 blocks. The cross-section radius
				// widens from about 0.17 to 1.18, and samples beyond 3 blocks get two flames.
				for (double d = 0.45; d <= RANGE; d += 0.45) {
					double radius = 0.10 + d * 0.16;
					int flameAmount = d > 3.0 ? 2 : 1;

					for (int i = 0; i < flameAmount; i++) {
						double angle = random.nextDouble() * Math.PI * 2.0;
						// Taking the square root of the random value spreads points evenly over
						// the disk's area instead of crowding the centre.
						double spread = Math.sqrt(random.nextDouble()) * radius;

						Vec3 offset = right.scale(Math.cos(angle) * spread)
								.add(up.scale(Math.sin(angle) * spread));

						Vec3 pos = eye.add(look.scale(d)).add(offset);

						serverLevel.sendParticles(
								ParticleTypes.FLAME,
								pos.x,
								pos.y,
								pos.z,
								1,
								0.01,
								0.01,
								0.01,
								0.015);

						if (random.nextFloat() < 0.35F) {
							serverLevel.sendParticles(
									ParticleTypes.SMOKE,
									pos.x,
									pos.y,
									pos.z,
									1,
									0.025,
									0.025,
									0.025,
									0.010);
						}

						if (random.nextFloat() < 0.05F && d > 2.0) {
							serverLevel.sendParticles(
									ParticleTypes.LAVA,
									pos.x,
									pos.y,
									pos.z,
									1,
									0.02,
									0.02,
									0.02,
									0.0);
						}
					}
				}

				if (ticks % 8 == 1) {
					entity.level().playSound(null, entity.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.9F, 0.65F);
				}

				// Pulses fire on counts 1, 5, 9 and so on. The search box is the caster's box
				// grown by 8.5 blocks, and it excludes entities allied to the caster.
				if (ticks % PULSE_EVERY_TICKS == 1) {
					List<LivingEntity> targets = entity.level().getEntitiesOfClass(
							LivingEntity.class,
							entity.getBoundingBox().inflate(RANGE + 1.5),
							e -> e != entity
									&& e.isAlive()
									&& !e.isSpectator()
									&& !entity.isAlliedTo(e));

					for (LivingEntity target : targets) {
						// Aiming at 55% of the target's height makes the cone and ray tests aim at
						// the body rather than the feet.
						Vec3 targetPos = new Vec3(
								target.getX(),
								target.getY() + target.getBbHeight() * 0.55,
								target.getZ());

						Vec3 toTarget = targetPos.subtract(eye);
						double dist = toTarget.length();

						if (dist < 0.25 || dist > RANGE) {
							continue;
						}

						Vec3 dirToTarget = toTarget.normalize();
						double dot = look.dot(dirToTarget);

						// The cone widens up close. Within 2.5 blocks the dot product must reach
						// 0.78 (about 39° off the look direction); beyond that it must reach 0.88
						// (about 28°).
						double requiredDot = dist < 2.5 ? 0.78 : CONE_COS;

						if (dot < requiredDot) {
							continue;
						}

						BlockHitResult blockHit = entity.level().clip(
								new ClipContext(
										eye,
										targetPos,
										ClipContext.Block.COLLIDER,
										ClipContext.Fluid.NONE,
										entity));

						// A block stops the hit only if the ray meets it more than 0.35 short of
						// the aim point, so a hit landing at or just before the target still
						// counts.
						if (blockHit.getType() != HitResult.Type.MISS) {
							double blockDist = blockHit.getLocation().distanceTo(eye);

							if (blockDist + 0.35 < dist) {
								continue;
							}
						}

						// The damage source credits a player, another living caster, or neither.
						if (entity instanceof Player player)
							target.hurt(entity.damageSources().playerAttack(player), DAMAGE);
						else if (entity instanceof LivingEntity livingEntity)
							target.hurt(entity.damageSources().mobAttack(livingEntity), DAMAGE);
						else
							target.hurt(entity.damageSources().generic(), DAMAGE);

						target.igniteForSeconds(FIRE_SECONDS);

						// The push follows the horizontal part of the look direction, with a small
						// lift.
						target.push(look.x * 0.24, 0.04, look.z * 0.24);

						serverLevel.sendParticles(
								ParticleTypes.FLAME,
								target.getX(),
								target.getY() + target.getBbHeight() * 0.50,
								target.getZ(),
								8,
								0.25,
								0.35,
								0.25,
								0.03);
					}
				}

				// This counts held calls across bursts, and releasing does not reset it. At 40 it
				// applies a cooldown of 100 − 0.4 × hybrid_proficiency ticks, for example 80 at
				// proficiency 50, and sets the count back to 0.
				entity.getPersistentData().putDouble("hell_cooldown", (entity.getPersistentData().getDouble("hell_cooldown") + 1));
				if ((entity.getPersistentData().getDouble("hell_cooldown") >= 40)) {
					if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide())
						livingEntity.forceAddEffect(
								new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, (int) (100 - entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency * 0.4), 0, true, false), null);
					entity.getPersistentData().putDouble("hell_cooldown", 0);
				}
			}
		}
	}
}
