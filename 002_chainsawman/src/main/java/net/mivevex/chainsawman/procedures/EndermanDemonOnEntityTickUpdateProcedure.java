/*
 * Runs the per-tick behaviour of an entity, with most of it aimed at EndermanDemonEntity. It keeps
 * the flags inCombat, Idle and an AI counter in the entity's persistent data, and switches the
 * synced ANIM value when a target appears or is lost. On the server it freezes the demon while a
 * player stares at it, spawns portal particles in rain, teleports it away when it is in water and
 * hurts it there. After 100 calls in combat it pulls its target to a free spot in front of it.
 * Results of each step are also stored as boolean flags in persistent data.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.entity.EndermanDemonEntity;

public class EndermanDemonOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		// Losing the target leaves combat, switches to the idle animation once, and clears the
		// pull counter.
		if ((entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) == null) {
			if (entity.getPersistentData().getBoolean("inCombat")) {
				entity.getPersistentData().putBoolean("inCombat", false);
			}
			if (!entity.getPersistentData().getBoolean("Idle")) {
				{
					// ANIM is set to 1000 and then to the real value; because synced data only
					// counts a write as a change when the value differs, the first write makes
					// sure the following write is sent as an update even if ANIM already held it.
					if (entity instanceof EndermanDemonEntity animatable)
						animatable.getEntityData().set(EndermanDemonEntity.ANIM, 1000);
				}
				{
					{
						EndermanDemonEntity _datEntSetI = null;
						if (entity instanceof EndermanDemonEntity _datEntI)
							_datEntSetI = _datEntI;
						if (_datEntSetI != null)
							_datEntSetI.getEntityData().set(EndermanDemonEntity.ANIM, 0);
					}
				}
				// Idle marks that the idle animation was already started, so the switch above runs
				// once per transition, not every tick.
				entity.getPersistentData().putBoolean("Idle", true);
			}
			// Resetting AI makes the pull countdown start from zero in the next fight.
			if (entity.getPersistentData().getDouble("AI") != 0) {
				entity.getPersistentData().putDouble("AI", 0);
			}
		} else if ((entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) != null) {
			if (!entity.getPersistentData().getBoolean("inCombat")) {
				entity.getPersistentData().putBoolean("inCombat", true);
			}
			if (entity.getPersistentData().getBoolean("Idle")) {
				{
					if (entity instanceof EndermanDemonEntity animatable)
						animatable.getEntityData().set(EndermanDemonEntity.ANIM, 1000);
				}
				{
					{
						EndermanDemonEntity _datEntSetI = null;
						if (entity instanceof EndermanDemonEntity _datEntI)
							_datEntSetI = _datEntI;
						if (_datEntSetI != null)
							_datEntSetI.getEntityData().set(EndermanDemonEntity.ANIM, -1);
					}
				}
				entity.getPersistentData().putBoolean("Idle", false);
			}
		}
		if (entity instanceof EndermanDemonEntity) {
			if (entity == null)
				return;
			// This return ends the whole method, so for EndermanDemonEntity every step below runs
			// only on the server.
			if (entity.level().isClientSide())
				return;
			if (!(entity instanceof Mob mobEntity))
				return;

			boolean lookedAt = false;
			boolean watched = false;
			boolean closeToTarget = false;
			Player watchedBy = null;
			LivingEntity currentTarget = mobEntity.getTarget();

			if (currentTarget instanceof Player targetPlayer) {
				// Within 5 blocks of its player target the demon counts as close, and being looked
				// at then does not freeze it.
				double ignoreFreezeRange = 5.0D;

				if (entity.distanceTo(targetPlayer) <= ignoreFreezeRange) {
					closeToTarget = true;
				}

				double range = 32.0D;
				// The search area is the bounding box grown 32 blocks on each side, a box and not
				// a sphere; spectators, creative players and dead players are ignored.
				List<Player> players = entity.level().getEntitiesOfClass(
						Player.class,
						entity.getBoundingBox().inflate(range),
						p -> p.isAlive() && !p.isSpectator() && !p.isCreative()
				);

				for (Player player : players) {
					Vec3 lookVec = player.getViewVector(1.0F).normalize();
					Vec3 toEntity = new Vec3(
							entity.getX() - player.getX(),
							entity.getEyeY() - player.getEyeY(),
							entity.getZ() - player.getZ()
					);

					double distance = toEntity.length();

					// A zero-length offset cannot be normalised, so a player standing exactly at
					// the demon's eye point is skipped.
					if (distance <= 0.0D) continue;

					toEntity = toEntity.normalize();

					double dot = lookVec.dot(toEntity);

					// Both vectors are unit length, so the dot product is the cosine of the angle
					// between them; 0.985 allows about 10 degrees off the player's line of view.
					boolean lookingAtEntity = dot > 0.985D;

					// Line of sight stops a player who looks toward the demon through a wall from
					// counting.
					boolean canSeeEntity = player.hasLineOfSight(entity);

					if (lookingAtEntity && canSeeEntity) {
						lookedAt = true;
						watchedBy = player;
						// The first player found looking at it becomes the watcher, and the rest
						// are not checked.
						break;
					}
				}

				watched = lookedAt && !closeToTarget;
			}

			// All three flags are rewritten on every server tick and stay false whenever the
			// target is not a player.
			entity.getPersistentData().putBoolean("EndermanDemonLookedAt", lookedAt);
			entity.getPersistentData().putBoolean("EndermanDemonWatched", watched);
			entity.getPersistentData().putBoolean("EndermanDemonCloseToTarget", closeToTarget);

			if (watched) {
				mobEntity.setAggressive(false);
				mobEntity.getNavigation().stop();

				// Only horizontal motion is cleared, so the demon still falls or jumps normally
				// while frozen.
				entity.setDeltaMovement(0.0D, entity.getDeltaMovement().y, 0.0D);

				if (entity instanceof LivingEntity livingEntity) {
					// Slowness amplifier 9 lasts just 2 ticks with particles and icon hidden; it
					// is renewed each tick while watched and fades almost at once after the stare
					// ends.
					livingEntity.addEffect(new MobEffectInstance(
							MobEffects.MOVEMENT_SLOWDOWN,
							2,
							9,
							false,
							false,
							false
					));
				}

				if (watchedBy != null) {
					// The frozen demon turns to face whoever is watching it.
					mobEntity.getLookControl().setLookAt(watchedBy, 30.0F, 30.0F);
				}
			}
		}
		if (entity.tickCount % 10 == 0) {
			// Every 10 ticks, when it is raining and the sky is visible from its position, 1000
			// portal particles spread 0.5 sideways are sent 3.25 blocks above it.
			if (world.getLevelData().isRaining() && world.canSeeSkyFromBelowWater(BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()))) {
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.PORTAL, (entity.getX()), (entity.getY() + 3.25), (entity.getZ()), 1000, 0.5, 0, 0.5, 0);
			}
		}
		if (entity.tickCount % 5 == 0) {
			if (entity.isInWater()) {
				if (entity == null)
					return;
				if (entity.level().isClientSide())
					return;
				if (!(entity.level() instanceof ServerLevel serverLevel))
					return;

				// Each in-water check tries up to 64 random columns within 32 blocks on X and Z.
				int attempts = 64;
				int horizontalRange = 32;

				BlockPos origin = entity.blockPosition();
				BlockPos finalPos = null;

				RandomSource random = entity.getRandom();

				for (int i = 0; i < attempts; i++) {
					// nextInt(65) - 32 gives an offset from -32 to 32 inclusive.
					int dx = random.nextInt(horizontalRange * 2 + 1) - horizontalRange;
					int dz = random.nextInt(horizontalRange * 2 + 1) - horizontalRange;

					BlockPos samplePos = origin.offset(dx, 0, dz);

					// The heightmap gives the first open position above the highest
					// motion-blocking block that is not leaves, so samples land on the surface of
					// that column.
					BlockPos feetPos = serverLevel.getHeightmapPos(
							Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
							samplePos
					);

					BlockPos groundPos = feetPos.below();
					BlockPos headPos = feetPos.above();

					if (!serverLevel.getWorldBorder().isWithinBounds(feetPos)) continue;
					// Spots more than 12 blocks below the current block are rejected; from y 64, a
					// spot at y 50 fails because 50 < 52.
					if (feetPos.getY() < origin.getY() - 12) continue;

					// A spot needs solid, dry ground and empty, dry blocks at feet and head
					// height.
					if (serverLevel.getBlockState(groundPos).getCollisionShape(serverLevel, groundPos).isEmpty()) continue;
					if (!serverLevel.getFluidState(groundPos).isEmpty()) continue;

					if (!serverLevel.getBlockState(feetPos).getCollisionShape(serverLevel, feetPos).isEmpty()) continue;
					if (!serverLevel.getBlockState(headPos).getCollisionShape(serverLevel, headPos).isEmpty()) continue;

					if (!serverLevel.getFluidState(feetPos).isEmpty()) continue;
					if (!serverLevel.getFluidState(headPos).isEmpty()) continue;

					double tpX = feetPos.getX() + 0.5D;
					double tpY = feetPos.getY();
					double tpZ = feetPos.getZ() + 0.5D;

					AABB movedBox = entity.getBoundingBox().move(
							tpX - entity.getX(),
							tpY - entity.getY(),
							tpZ - entity.getZ()
					);

					// The final test moves the whole bounding box to the block centre, so entities
					// and shapes wider than one block also count.
					if (!serverLevel.noCollision(entity, movedBox)) continue;

					finalPos = feetPos;
					break;
				}

				// The flag records whether this check found a destination.
				entity.getPersistentData().putBoolean("EndermanDemonTeleportFound", finalPos != null);

				if (finalPos != null) {
					double tpX = finalPos.getX() + 0.5D;
					double tpY = finalPos.getY();
					double tpZ = finalPos.getZ() + 0.5D;

					serverLevel.sendParticles(
							ParticleTypes.PORTAL,
							entity.getX(),
							entity.getY() + 1.0D,
							entity.getZ(),
							32,
							0.4D,
							0.8D,
							0.4D,
							0.15D
					);

					serverLevel.playSound(
							null,
							entity.blockPosition(),
							SoundEvents.ENDERMAN_TELEPORT,
							SoundSource.HOSTILE,
							1.0F,
							1.0F
					);

					entity.teleportTo(tpX, tpY, tpZ);

					if (entity instanceof Mob mobEntity) {
						// The old path was planned from the previous position, so navigation is
						// stopped after the jump.
						mobEntity.getNavigation().stop();
					}

					serverLevel.sendParticles(
							ParticleTypes.PORTAL,
							tpX,
							tpY + 1.0D,
							tpZ,
							32,
							0.4D,
							0.8D,
							0.4D,
							0.15D
					);

					serverLevel.playSound(
							null,
							finalPos,
							SoundEvents.ENDERMAN_TELEPORT,
							SoundSource.HOSTILE,
							1.0F,
							1.0F
					);
				}
				// The 2 generic damage is applied on every 5-tick check while in water, whether or
				// not a teleport spot was found.
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), 2);
			}
		}
		if (entity.getPersistentData().getBoolean("inCombat")) {
			// The counter grows by one on each call while inCombat is set, so it reaches 100 on
			// the hundredth call of a fight.
			entity.getPersistentData().putDouble("AI", (entity.getPersistentData().getDouble("AI") + 1));
		}
		if (entity.getPersistentData().getDouble("AI") == 100) {
			// The pull needs line of sight from the demon to its target; the counter is reset
			// below either way, so it is retried every 100 calls.
			if (entity instanceof LivingEntity _livEnt0
					&& _livEnt0.hasLineOfSight(entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null)) {
				if (entity == null)
					return;
				if (entity.level().isClientSide())
					return;
				if (!(entity.level() instanceof ServerLevel serverLevel))
					return;
				if (!(entity instanceof Mob mobEntity))
					return;

				LivingEntity target = mobEntity.getTarget();

				// Dead targets, spectators and creative players are never pulled.
				if (target == null || !target.isAlive()) return;
				if (target instanceof Player player) {
					if (player.isSpectator() || player.isCreative()) return;
				}

				// The target is dismounted first so the teleport moves it alone.
				if (target.isPassenger()) {
					target.stopRiding();
				}

				// The horizontal direction to the target is normalised; a target 3 blocks along X
				// and 4 along Z gives length 5 and direction (0.6, 0.8).
				double dirX = target.getX() - entity.getX();
				double dirZ = target.getZ() - entity.getZ();

				double len = Math.sqrt(dirX * dirX + dirZ * dirZ);

				// If the target stands almost on top of the demon, its look direction is used, and
				// if that is also vertical, +Z is the last fallback.
				if (len < 0.001D) {
					Vec3 look = entity.getLookAngle();
					dirX = look.x;
					dirZ = look.z;
					len = Math.sqrt(dirX * dirX + dirZ * dirZ);
				}

				if (len < 0.001D) {
					dirX = 0.0D;
					dirZ = 1.0D;
					len = 1.0D;
				}

				dirX /= len;
				dirZ /= len;

				mobEntity.getLookControl().setLookAt(target, 30.0F, 30.0F);

				// Distances from 2 to 4 blocks are tried first, and 1.5 and 4.5 only if those
				// fail; with direction (0.6, 0.8), distance 2 samples the column offset by (1.2,
				// 1.6).
				double[] distances = new double[]{2.0D, 2.5D, 3.0D, 3.5D, 4.0D, 1.5D, 4.5D};
				BlockPos finalPos = null;

				for (double distance : distances) {
					double baseX = entity.getX() + dirX * distance;
					double baseZ = entity.getZ() + dirZ * distance;

					int blockX = Mth.floor(baseX);
					int blockZ = Mth.floor(baseZ);

					// Five heights are tried per column, from one block above the demon down to
					// three below, preferring the highest.
					for (int yOffset = 1; yOffset >= -3; yOffset--) {
						int y = Mth.floor(entity.getY()) + yOffset;
						BlockPos feetPos = new BlockPos(blockX, y, blockZ);
						BlockPos groundPos = feetPos.below();
						BlockPos headPos = feetPos.above();

						if (!serverLevel.getWorldBorder().isWithinBounds(feetPos)) continue;
						// Unloaded chunks are skipped so the search never reads blocks that are
						// not in memory.
						if (!serverLevel.hasChunkAt(feetPos)) continue;

						if (serverLevel.getBlockState(groundPos).getCollisionShape(serverLevel, groundPos).isEmpty()) continue;
						if (!serverLevel.getFluidState(groundPos).isEmpty()) continue;

						if (!serverLevel.getBlockState(feetPos).getCollisionShape(serverLevel, feetPos).isEmpty()) continue;
						if (!serverLevel.getBlockState(headPos).getCollisionShape(serverLevel, headPos).isEmpty()) continue;

						if (!serverLevel.getFluidState(feetPos).isEmpty()) continue;
						if (!serverLevel.getFluidState(headPos).isEmpty()) continue;

						double tpX = feetPos.getX() + 0.5D;
						double tpY = feetPos.getY();
						double tpZ = feetPos.getZ() + 0.5D;

						AABB movedBox = target.getBoundingBox().move(
								tpX - target.getX(),
								tpY - target.getY(),
								tpZ - target.getZ()
						);

						if (!serverLevel.noCollision(target, movedBox)) continue;

						// The demon's box is grown by 0.15 so the target is never placed inside or
						// touching it.
						AABB enderBox = entity.getBoundingBox().inflate(0.15D);

						if (movedBox.intersects(enderBox)) continue;

						finalPos = feetPos;
						break;
					}

					if (finalPos != null) break;
				}

				entity.getPersistentData().putBoolean("EndermanDemonPulledTarget", finalPos != null);

				if (finalPos != null) {
					double tpX = finalPos.getX() + 0.5D;
					double tpY = finalPos.getY();
					double tpZ = finalPos.getZ() + 0.5D;

					serverLevel.sendParticles(
							ParticleTypes.PORTAL,
							target.getX(),
							target.getY() + 1.0D,
							target.getZ(),
							32,
							0.35D,
							0.75D,
							0.35D,
							0.18D
					);

					serverLevel.playSound(
							null,
							target.blockPosition(),
							SoundEvents.ENDERMAN_TELEPORT,
							SoundSource.HOSTILE,
							1.0F,
							0.75F
					);

					target.teleportTo(tpX, tpY, tpZ);

					// Horizontal motion is cleared and fall distance reset, so the target neither
					// slides on nor takes fall damage built up before the pull.
					target.setDeltaMovement(0.0D, target.getDeltaMovement().y, 0.0D);
					target.fallDistance = 0.0F;

					serverLevel.sendParticles(
							ParticleTypes.PORTAL,
							tpX,
							tpY + 1.0D,
							tpZ,
							32,
							0.35D,
							0.75D,
							0.35D,
							0.18D
					);

					serverLevel.playSound(
							null,
							finalPos,
							SoundEvents.ENDERMAN_TELEPORT,
							SoundSource.HOSTILE,
							1.0F,
							1.1F
					);
				}
			}
			// The counter goes back to zero after every attempt, whether it succeeded or not.
			entity.getPersistentData().putDouble("AI", 0);
		}
	}
}
