/*
 * Drives an active shark dash once per call on the server side. It reads the direction, speed and
 * remaining ticks that SharkDashProcedure stored in persistent data. Each call it pushes the
 * entity, records a safe position, and damages living entities in a forward box, hitting each once
 * per dash via a dash id. It also emits trail particles and sounds. On the last tick it restores
 * normal movement, frees the entity from blocks if needed, clears every dash key and removes the
 * dash effect. Otherwise it decrements the tick counter.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class SharkDashEffectOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;

		if (!(entity instanceof LivingEntity target))
			return;

		Level world = entity.level();

		if (world.isClientSide())
			return;

		CompoundTag tag = entity.getPersistentData();

		// An effect without the active flag is stale, for example after the dash already finished,
		// so it is removed.
		if (!tag.getBoolean("sharkDashActive")) {
			if (target.hasEffect(ChainsawmanModMobEffects.SHARK_DASH_EFFECT.getDelegate())) {
				target.removeEffect(ChainsawmanModMobEffects.SHARK_DASH_EFFECT.getDelegate());
			}
			return;
		}

		boolean fromSwim = tag.getBoolean("sharkDashFromSwim");

		int remainingTicks = tag.getInt("sharkDashTicks");

		// A missing or zero counter is treated as 1, which makes this call the final one.
		if (remainingTicks <= 0) {
			remainingTicks = 1;
		}

		Vec3 dir = new Vec3(
				tag.getDouble("sharkDashDirX"),
				tag.getDouble("sharkDashDirY"),
				tag.getDouble("sharkDashDirZ"));

		// A zero stored direction falls back to the look vector, then to +Z, so normalize never
		// divides by zero.
		if (dir.lengthSqr() < 1.0E-7D) {
			dir = entity.getLookAngle();
		}

		if (dir.lengthSqr() < 1.0E-7D) {
			dir = new Vec3(0, 0, 1);
		}

		dir = dir.normalize();

		double speed = tag.getDouble("sharkDashSpeed");
		// These defaults match the speeds SharkDashProcedure stores.
		if (speed <= 0.0D) {
			speed = fromSwim ? 2.85D : 2.05D;
		}

		// Swim dashes pass through blocks without gravity, while ground dashes keep normal
		// collision.
		if (fromSwim) {
			entity.noPhysics = true;
			entity.setNoGravity(true);
		} else {
			entity.noPhysics = false;
			entity.setNoGravity(false);
		}

		entity.fallDistance = 0;
		entity.setDeltaMovement(dir.scale(speed));
		entity.hasImpulse = true;

		// A spot counts as safe when the slightly shrunk box is free or the entity is in water.
		// The last safe spot is what the final tick returns to.
		boolean safeNow = world.noCollision(entity, entity.getBoundingBox().deflate(0.05))
				|| entity.isInWaterOrBubble();

		if (safeNow) {
			tag.putDouble("sharkDashSafeX", entity.getX());
			tag.putDouble("sharkDashSafeY", entity.getY());
			tag.putDouble("sharkDashSafeZ", entity.getZ());
		}

		// The box reaches speed + 1 blocks ahead and is then widened on every axis. For example, a
		// ground dash at 2.05 covers 3.05 blocks forward, plus 0.65 on x and z and 0.45 on y.
		AABB hitBox = entity.getBoundingBox()
				.expandTowards(dir.scale(speed + 1.0D))
				.inflate(
						fromSwim ? 0.95D : 0.65D,
						fromSwim ? 0.55D : 0.45D,
						fromSwim ? 0.95D : 0.65D);

		if (world instanceof ServerLevel level) {
			int dashId = tag.getInt("sharkDashId");

			DamageSource source;
			if (entity instanceof Player attacker) {
				source = attacker.damageSources().playerAttack(attacker);
			} else {
				source = target.damageSources().mobAttack(target);
			}

			boolean hitSomething = false;

			for (LivingEntity living : level.getEntitiesOfClass(
					LivingEntity.class,
					hitBox,
					e -> e != target && e.isAlive() && !e.isSpectator())) {

				CompoundTag livingTag = living.getPersistentData();

				// Each victim stores the id of the last dash that hit it, so one dash lasting
				// several ticks damages a target only once.
				if (livingTag.getInt("sharkDashLastHitId") == dashId) {
					continue;
				}

				livingTag.putInt("sharkDashLastHitId", dashId);

				// Damage is a base plus a share of the target's max health, up to a cap. With 20
				// max health, a swim dash deals 9 + 3.2 = 12.2 and a ground dash deals 7 + 2.4 =
				// 9.4. With 100 max health, a swim dash caps at 18.
				float damage = fromSwim
						? (float) Math.min(18.0D, 9.0D + living.getMaxHealth() * 0.16D)
						: (float) Math.min(14.0D, 7.0D + living.getMaxHealth() * 0.12D);

				// Clearing the invulnerability frames stops an earlier hit from absorbing this
				// one.
				living.invulnerableTime = 0;

				boolean damaged = living.hurt(source, damage);

				if (damaged) {
					hitSomething = true;

					// Knockback follows the dash's horizontal direction, with a fixed upward lift
					// of 0.18.
					double kb = fromSwim ? 1.15D : 0.80D;

					living.setDeltaMovement(living.getDeltaMovement().add(
							dir.x * kb,
							0.18D,
							dir.z * kb));

					living.hasImpulse = true;

					level.sendParticles(
							ParticleTypes.CRIT,
							living.getX(),
							living.getY() + living.getBbHeight() * 0.5D,
							living.getZ(),
							fromSwim ? 14 : 8,
							0.25D,
							0.25D,
							0.25D,
							0.12D);

					level.sendParticles(
							ParticleTypes.DAMAGE_INDICATOR,
							living.getX(),
							living.getY() + living.getBbHeight() * 0.65D,
							living.getZ(),
							fromSwim ? 6 : 3,
							0.2D,
							0.2D,
							0.2D,
							0.05D);
				}
			}

			if (hitSomething) {
				world.playSound(
						null,
						entity.blockPosition(),
						SoundEvents.PLAYER_ATTACK_STRONG,
						SoundSource.PLAYERS,
						fromSwim ? 1.1f : 0.85f,
						fromSwim ? 0.70f : 0.85f);
			}

			// Four particle bursts are spaced backwards along the direction to draw a trail behind
			// the entity.
			for (int i = 0; i < 4; i++) {
				double px = entity.getX() - dir.x * i * 0.75D;
				double py = entity.getY() + entity.getBbHeight() * 0.5D - dir.y * i * 0.35D;
				double pz = entity.getZ() - dir.z * i * 0.75D;

				level.sendParticles(
						fromSwim ? ParticleTypes.SPLASH : ParticleTypes.CLOUD,
						px,
						py,
						pz,
						fromSwim ? 8 : 5,
						0.18D,
						0.15D,
						0.18D,
						fromSwim ? 0.09D : 0.04D);

				level.sendParticles(
						ParticleTypes.CRIT,
						px,
						py,
						pz,
						fromSwim ? 3 : 2,
						0.10D,
						0.10D,
						0.10D,
						0.05D);
			}

			// The swim sound plays every other tick.
			if (fromSwim && entity.tickCount % 2 == 0) {
				world.playSound(
						null,
						entity.blockPosition(),
						SoundEvents.DOLPHIN_SWIM,
						SoundSource.PLAYERS,
						0.45f,
						0.65f);
			}
		}

		// This is the final tick: it restores movement and ends the dash instead of decrementing
		// the counter.
		if (remainingTicks <= 1) {
			boolean insideBlockAfterShark = fromSwim
					&& !entity.isInWaterOrBubble()
					&& !world.noCollision(entity, entity.getBoundingBox().deflate(0.05));

			entity.noPhysics = false;
			entity.setNoGravity(false);
			entity.fallDistance = 0;
			entity.setDeltaMovement(Vec3.ZERO);
			entity.hasImpulse = true;
			entity.hurtMarked = true;

			if (insideBlockAfterShark) {
				double safeX = tag.getDouble("sharkDashSafeX");
				double safeY = tag.getDouble("sharkDashSafeY");
				double safeZ = tag.getDouble("sharkDashSafeZ");

				boolean teleported = false;

				AABB savedSafeBox = entity.getBoundingBox()
						.move(safeX - entity.getX(), safeY - entity.getY(), safeZ - entity.getZ())
						.deflate(0.05);

				// The stored safe position is preferred whenever its box is free.
				if (world.noCollision(entity, savedSafeBox)) {
					teleported = true;
				} else {
					// If the stored spot is blocked, this searches outward from the current block.
					// Radius runs 0 to 5 on x and z and offsets run -2 to +5 on y, and the first
					// free block centre found is used.
					int baseX = (int) Math.floor(entity.getX());
					int baseY = (int) Math.floor(entity.getY());
					int baseZ = (int) Math.floor(entity.getZ());

					search:
					for (int radius = 0; radius <= 5; radius++) {
						for (int x = -radius; x <= radius; x++) {
							for (int z = -radius; z <= radius; z++) {
								for (int y = -2; y <= 5; y++) {
									double tx = baseX + x + 0.5D;
									double ty = baseY + y;
									double tz = baseZ + z + 0.5D;

									AABB testBox = entity.getBoundingBox()
											.move(tx - entity.getX(), ty - entity.getY(), tz - entity.getZ())
											.deflate(0.05);

									if (world.noCollision(entity, testBox)) {
										safeX = tx;
										safeY = ty;
										safeZ = tz;
										teleported = true;
										break search;
									}
								}
							}
						}
					}
				}

				// When no free spot turns up, the entity stays where it is.
				if (teleported) {
					if (entity instanceof ServerPlayer player) {
						player.connection.teleport(safeX, safeY, safeZ, player.getYRot(), player.getXRot());
					} else {
						entity.teleportTo(safeX, safeY, safeZ);
					}
				}
			}

			tag.remove("sharkDashActive");
			tag.remove("sharkDashFromSwim");
			tag.remove("sharkDashTicks");
			tag.remove("sharkDashMaxTicks");
			tag.remove("sharkDashId");
			tag.remove("sharkDashDirX");
			tag.remove("sharkDashDirY");
			tag.remove("sharkDashDirZ");
			tag.remove("sharkDashSpeed");
			tag.remove("sharkDashSafeX");
			tag.remove("sharkDashSafeY");
			tag.remove("sharkDashSafeZ");

			if (target.hasEffect(ChainsawmanModMobEffects.SHARK_DASH_EFFECT.getDelegate())) {
				target.removeEffect(ChainsawmanModMobEffects.SHARK_DASH_EFFECT.getDelegate());
			}

			return;
		}

		// The counter is decremented, for example 7 becomes 6, and the next call continues the
		// dash.
		tag.putInt("sharkDashTicks", remainingTicks - 1);
	}
}
