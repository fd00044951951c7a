/*
 * Runs one step of a held flame attack for an entity whose PLAYER_VARIABLES have csm_transformed
 * set and csm_devil equal to 5. If COOLDOWN_MOVES is active, the only output is a short action-bar
 * message to a server-side player. Otherwise the hold, active and tick state is read from
 * persistent NBT. The start sounds play on the first held call, and a particle cone is drawn on
 * every call. Every fourth tick, unblocked living targets inside the view cone are damaged and set
 * on fire. A hell_cooldown counter in the same NBT grants the cooldown effect after 40 active
 * calls. The flamethrower_k1_held flag is read here but never written, so it must be set
 * elsewhere.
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
		if (entity == null)
			return;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed
				&& entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 5) {
			// With the cooldown running, the attack is skipped entirely and only a player on the
			// server side gets feedback.
			if ((entity instanceof LivingEntity livingEntity ? livingEntity.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) : false)) {
				if ((((entity instanceof LivingEntity livingEntity) ? livingEntity.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) : false)
						&& (entity instanceof Player _plr && !_plr.level().isClientSide()))) {
					if (entity instanceof Player _player)
						_player.displayClientMessage(Component.literal("..."), true);
				}
			} else {
				if (entity == null)
					return;
				// Particles, sounds and damage below need the server level, so client-side calls
				// stop here.
				if (!(entity.level() instanceof ServerLevel serverLevel))
					return;

				final CompoundTag data = entity.getPersistentData();
				final String HELD_TAG = "flamethrower_k1_held";
				final String ACTIVE_TAG = "flamethrower_k1_active";
				final String TICKS_TAG = "flamethrower_k1_ticks";
				final int PULSE_EVERY_TICKS = 4;
				final double RANGE = 7.0D;
				final double CONE_COS = 0.88D;
				final float DAMAGE = 7.0F;
				final int FIRE_SECONDS = 4;

				boolean held = data.getBoolean(HELD_TAG);
				boolean active = data.getBoolean(ACTIVE_TAG);
				int ticks = data.getInt(TICKS_TAG);

				// Releasing the hold clears active and ticks, so the next press starts from tick 0
				// and replays the start sounds.
				if (!held) {
					data.putBoolean(ACTIVE_TAG, false);
					data.putInt(TICKS_TAG, 0);
					return;
				}

				// This is the first held call after a release: it marks the attack active and
				// plays the two ignition sounds once.
				if (!active) {
					data.putBoolean(ACTIVE_TAG, true);
					data.putInt(TICKS_TAG, 0);
					active = true;
					ticks = 0;

					entity.level().playSound(null, entity.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.6F, 0.55F);
					entity.level().playSound(null, entity.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.9F, 0.75F);
				}

				// Wrapping to 1 rather than 0 keeps the modulo checks aligned. For example, 100000
				// becomes 100001, which wraps to 1, and 1 % 4 == 1 fires a pulse.
				if (++ticks > 100000)
					ticks = 1;
				data.putInt(TICKS_TAG, ticks);

				// The cone origin sits 0.1 blocks below eye height, at the entity's x and z.
				Vec3 eye = new Vec3(entity.getX(), entity.getEyeY() - 0.10D, entity.getZ());
				Vec3 look = entity.getLookAngle().normalize();

				Vec3 worldUp = new Vec3(0.0D, 1.0D, 0.0D);
				// The cross product of look and world-up gives the sideways axis. When looking
				// straight up or down it is near zero, so the x axis is used instead to avoid
				// normalizing a zero vector.
				Vec3 right = look.cross(worldUp);
				if (right.lengthSqr() < 1.0E-4D)
					right = new Vec3(1.0D, 0.0D, 0.0D);
				right = right.normalize();
				// This second cross product gives an up axis perpendicular to both look and right.
				// Together with right it spans the disc used to scatter particles around the look
				// line.
				Vec3 up = right.cross(look).normalize();

				RandomSource random = serverLevel.getRandom();

				// Samples are taken every 0.45 blocks out to the 7-block range. The radius widens
				// with distance, from about 0.17 at d = 0.45 to about 1.18 at d = 6.75, and beyond
				// 3 blocks two flames are drawn per step.
				for (double d = 0.45D; d <= RANGE; d += 0.45D) {
					double radius = 0.10D + d * 0.16D;
					int flameAmount = d > 3.0D ? 2 : 1;

					for (int i = 0; i < flameAmount; i++) {
						double angle = random.nextDouble() * Math.PI * 2.0D;
						// Taking the square root of the random value spreads points evenly over
						// the disc's area instead of bunching them at its centre.
						double spread = Math.sqrt(random.nextDouble()) * radius;

						Vec3 offset = right.scale(Math.cos(angle) * spread).add(up.scale(Math.sin(angle) * spread));
						Vec3 pos = eye.add(look.scale(d)).add(offset);

						serverLevel.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 1, 0.010D, 0.010D, 0.010D, 0.015D);

						if (random.nextFloat() < 0.35F)
							serverLevel.sendParticles(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, 1, 0.025D, 0.025D, 0.025D, 0.010D);

						if (random.nextFloat() < 0.05F && d > 2.0D)
							serverLevel.sendParticles(ParticleTypes.LAVA, pos.x, pos.y, pos.z, 1, 0.020D, 0.020D, 0.020D, 0.000D);
					}
				}

				// The looping blaze sound plays on ticks 1, 9, 17 and so on.
				if (ticks % 8 == 1)
					entity.level().playSound(null, entity.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.9F, 0.65F);

				// Damage pulses land on ticks 1, 5, 9 and so on, so a target is hit at most once
				// every four ticks.
				if (ticks % PULSE_EVERY_TICKS == 1) {
					// The search box is inflated by 8.5 blocks, which is wider than the cone
					// range. Only the self, dead, spectator and allied exclusions are applied
					// here; the exact cone test follows.
					List<LivingEntity> targets = entity.level().getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(RANGE + 1.5D), e -> e != entity && e.isAlive()
							&& !e.isSpectator() && !entity.isAlliedTo(e));

					for (LivingEntity target : targets) {
						// The aim point is at 55% of the target's height, so the line of sight and
						// the cone angle are measured to its mid-body.
						Vec3 targetPos = new Vec3(target.getX(), target.getY() + target.getBbHeight() * 0.55D, target.getZ());
						Vec3 toTarget = targetPos.subtract(eye);
						double dist = toTarget.length();

						if (dist < 0.25D || dist > RANGE)
							continue;

						Vec3 dirToTarget = toTarget.normalize();
						double dot = look.dot(dirToTarget);
						// Close targets get a wider cone. Under 2.5 blocks the dot product must
						// reach 0.78, about 39°, and farther out it must reach 0.88, about 28°.
						double requiredDot = dist < 2.5D ? 0.78D : CONE_COS;

						if (dot < requiredDot)
							continue;

						BlockHitResult blockHit = entity.level().clip(new ClipContext(eye, targetPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));

						if (blockHit.getType() != HitResult.Type.MISS) {
							double blockDist = blockHit.getLocation().distanceTo(eye);
							// A block counts as cover only if the ray hits it at least 0.35 blocks
							// before the target point. This lets hits grazing the target's own
							// position still land.
							if (blockDist + 0.35D < dist)
								continue;
						}

						// The damage source is chosen by attacker type, so kills are credited to a
						// player or mob when there is one.
						if (entity instanceof Player player)
							target.hurt(entity.damageSources().playerAttack(player), DAMAGE);
						else if (entity instanceof LivingEntity livingAttacker)
							target.hurt(entity.damageSources().mobAttack(livingAttacker), DAMAGE);
						else
							target.hurt(entity.damageSources().generic(), DAMAGE);

						target.igniteForSeconds(FIRE_SECONDS);
						// The knockback is horizontal along the look direction, with a small
						// upward lift.
						target.push(look.x * 0.24D, 0.04D, look.z * 0.24D);

						serverLevel.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + target.getBbHeight() * 0.50D, target.getZ(), 8, 0.25D, 0.35D, 0.25D, 0.030D);
					}
				}
				{
					// The counter rises once per active call. On reaching 40, COOLDOWN_MOVES is
					// applied for 100 ticks, hidden and ambient, and the counter restarts at 0.
					entity.getPersistentData().putDouble("hell_cooldown", (entity.getPersistentData().getDouble("hell_cooldown") + 1));
					if (entity.getPersistentData().getDouble("hell_cooldown") >= 40) {
						if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
							_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 100, 0, true, false), null);
						entity.getPersistentData().putDouble("hell_cooldown", 0);
					}
				}

			}
		}
	}

}
