/*
 * Runs the per-tick behaviour of a server-side mob that freezes in place, locks onto its current
 * target and, after a 40-tick countdown, teleports in front of that target and deals overwhelming
 * damage. State is shared through the mob's persistent data tags: the combat flag, the countdown
 * counter, the locked target UUID, the seconds counter, the pending-despawn flag and the teleport
 * token. Once 300 counted seconds pass, despawn becomes pending. The pending despawn runs when
 * there is no valid target, when a countdown is not running, after a countdown that found no
 * manifestation spot, or in the scheduled return after a manifestation. Despawning also clears the
 * world-level spawned flag.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.events.DarknessDeathProtection;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class DarknessdeviltickProcedure {
	/**
	 * Countdown length, counted in calls to execute: the warning fires at count 1 and the
	 * execution at count 40.
	 */
	private static final int EXECUTION_TICKS = 40;
	/**
	 * Compared against the counter that updateDespawnTimer raises once per 20 ticks of the
	 * entity's tickCount.
	 */
	private static final int DESPAWN_SECONDS = 300;
	private static final int TELEPORT_SEARCH_RADIUS = 12;
	/**
	 * Heights are tried nearest first, alternating up and down, so a spot level with the target's
	 * feet wins over one a block higher.
	 */
	private static final int[] VERTICAL_OFFSETS = new int[] {0, 1, -1, 2, -2, 3, -3, 4, -4, 5, -5, 6, -6};
	private static final String TAG_IN_COMBAT = "inCombat";
	private static final String TAG_AI = "DARK_IA";
	private static final String TAG_TARGET_UUID = "darkTargetUUID";
	private static final String TAG_DESPAWN = "darkDespawn";
	private static final String TAG_DESPAWN_PENDING = "darkDespawnPending";
	/**
	 * Raised on every manifestation so that an older scheduled return can tell it has been
	 * superseded.
	 */
	private static final String TAG_TELEPORT_TOKEN = "darkTeleportToken";

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (world instanceof ServerLevel level) {
			if (!(entity instanceof Mob darkness))
				return;
			CompoundTag data = entity.getPersistentData();
			// The timer advances before the target check, so the mob ages even while idle.
			updateDespawnTimer(entity, data);
			boolean despawnPending = data.getBoolean(TAG_DESPAWN_PENDING);
			LivingEntity target = darkness.getTarget();
			// A target in a different level counts as invalid, which ends combat for this call.
			boolean validTarget = target != null && target.isAlive() && !target.isRemoved() && target.level() == level;
			if (!validTarget) {
				clearCombatState(data);
				if (despawnPending)
					despawnDarkness(level, entity);
				return;
			}
			// A pending despawn waits while a countdown is under way (counter above 0); once the
			// counter is reset to 0, the next call despawns.
			if (despawnPending && data.getInt(TAG_AI) <= 0) {
				clearCombatState(data);
				despawnDarkness(level, entity);
				return;
			}
			if (!data.getBoolean(TAG_IN_COMBAT))
				data.putBoolean(TAG_IN_COMBAT, true);
			String currentTargetUUID = target.getUUID().toString();
			String lockedTargetUUID = data.getString(TAG_TARGET_UUID);
			// Switching targets restarts the countdown: a switch at count 30 gives the new target
			// the full 40 ticks plus a fresh warning.
			if (!currentTargetUUID.equals(lockedTargetUUID)) {
				data.putString(TAG_TARGET_UUID, currentTargetUUID);
				data.putInt(TAG_AI, 0);
			}
			// Movement is cancelled on every call, and the 10-tick slowness is reapplied each
			// time, so it never lapses while combat lasts.
			darkness.getNavigation().stop();
			entity.setDeltaMovement(Vec3.ZERO);
			entity.fallDistance = 0F;
			if (entity instanceof LivingEntity livingDarkness)
				livingDarkness.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 10, true, false), null);
			entity.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(target.getX(), target.getEyeY(), target.getZ()));
			int ai = data.getInt(TAG_AI) + 1;
			data.putInt(TAG_AI, ai);
			if (ai == 1)
				beginSentence(level, entity, target);
			// Uses >= so that a stored counter already past 40 still triggers the execution
			// instead of climbing forever.
			if (ai >= EXECUTION_TICKS) {
				boolean manifested = executeSentence(level, darkness, target);
				data.putInt(TAG_AI, 0);
				// When a manifestation happened, the pending despawn is left to
				// returnFromManifestation so the mob is not discarded before its return runs.
				if (data.getBoolean(TAG_DESPAWN_PENDING) && !manifested) {
					clearCombatState(data);
					despawnDarkness(level, entity);
				}
			}
		}
	}

	private static void beginSentence(ServerLevel level, Entity darkness, LivingEntity target) {
		level.playSound(null, BlockPos.containing(darkness.getX(), darkness.getY(), darkness.getZ()),
				BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("minecraft:entity.wither.spawn")), SoundSource.HOSTILE, 2F, 0.35F);
		target.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 1, true, false), null);
		target.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 1, true, false), null);
	}

	/**
	 * Damage is applied whether or not a spot was found; the return value only reports whether the
	 * teleport happened.
	 */
	private static boolean executeSentence(ServerLevel level, Mob darkness, LivingEntity target) {
		Entity darknessEntity = darkness;
		Vec3 safePosition = findSafeManifestationPosition(level, darknessEntity, target);
		boolean manifested = safePosition != null;
		if (manifested)
			manifestInFrontOfTarget(level, darknessEntity, target, safePosition);
		DamageSource darknessDamage = new DamageSource(level.holderOrThrow(DamageTypes.GENERIC), darknessEntity);
		// Damage is 100 times max health, floored at 1000: max health 20 gives 2000, while max
		// health 5 gives 1000 because 500 is below the floor.
		float executionDamage = Math.max(1000F, target.getMaxHealth() * 100F);
		if (target instanceof ServerPlayer playerTarget) {
			// Protection is prepared before the hit and cancelled only if the player survived it.
			DarknessDeathProtection.prepare(playerTarget, darknessEntity);
			playerTarget.hurt(darknessDamage, executionDamage);
			if (playerTarget.isAlive())
				DarknessDeathProtection.cancel(playerTarget);
		} else {
			target.hurt(darknessDamage, executionDamage);
		}
		return manifested;
	}

	private static void manifestInFrontOfTarget(ServerLevel level, Entity darkness, LivingEntity target, Vec3 position) {
		double originalX = darkness.getX();
		double originalY = darkness.getY();
		double originalZ = darkness.getZ();
		CompoundTag data = darkness.getPersistentData();
		// The new token value is captured by the scheduled return below and compared against the
		// stored value when it runs.
		int teleportToken = data.getInt(TAG_TELEPORT_TOKEN) + 1;
		data.putInt(TAG_TELEPORT_TOKEN, teleportToken);
		darkness.stopRiding();
		darkness.teleportTo(position.x, position.y, position.z);
		darkness.setDeltaMovement(Vec3.ZERO);
		darkness.fallDistance = 0F;
		faceTarget(darkness, target);
		level.playSound(null, BlockPos.containing(position.x, position.y, position.z),
				BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("minecraft:entity.enderman.teleport")), SoundSource.HOSTILE, 2F, 0.65F);
		// Schedules the trip back to the pre-teleport position with a delay of 20 through the
		// mod's server work queue.
		ChainsawmanMod.queueServerWork(20, () -> returnFromManifestation(darkness, originalX, originalY, originalZ, teleportToken));
	}

	private static void returnFromManifestation(Entity darkness, double originalX, double originalY, double originalZ, int teleportToken) {
		// By the time this runs, the mob may have been removed or moved to a non-server level.
		if (darkness == null || darkness.isRemoved() || !(darkness.level() instanceof ServerLevel level))
			return;
		CompoundTag data = darkness.getPersistentData();
		// A newer manifestation has superseded this scheduled return
		if (data.getInt(TAG_TELEPORT_TOKEN) != teleportToken)
			return;
		BlockPos returnPos = BlockPos.containing(originalX, originalY, originalZ);
		// If the original spot is unloaded, outside the border or now obstructed, the mob simply
		// stays where it manifested.
		if (level.hasChunkAt(returnPos) && level.getWorldBorder().isWithinBounds(returnPos)) {
			// Shifts the current bounding box by the offset back to the original position to test
			// that space.
			AABB returnBox = darkness.getBoundingBox().move(originalX - darkness.getX(), originalY - darkness.getY(),
					originalZ - darkness.getZ());
			if (level.noCollision(darkness, returnBox)) {
				darkness.stopRiding();
				darkness.teleportTo(originalX, originalY, originalZ);
				darkness.setDeltaMovement(Vec3.ZERO);
				darkness.fallDistance = 0F;
			}
		}
		if (data.getBoolean(TAG_DESPAWN_PENDING)) {
			clearCombatState(data);
			despawnDarkness(level, darkness);
		}
	}

	/**
	 * The facing vector comes from the target's yaw: yaw 0 gives (0, 1) and yaw 90 gives (-1, 0).
	 * The distance is both half-widths plus 0.75, so two 0.6-wide entities stand 1.35 apart. If
	 * the exact spot fails, square rings up to radius 12 are searched; null is returned when
	 * nothing fits.
	 */
	private static Vec3 findSafeManifestationPosition(ServerLevel level, Entity darkness, LivingEntity target) {
		double yawRadians = Math.toRadians(target.getYRot());
		double frontDirectionX = -Math.sin(yawRadians);
		double frontDirectionZ = Math.cos(yawRadians);
		double frontDistance = target.getBbWidth() * 0.5D + darkness.getBbWidth() * 0.5D + 0.75D;
		double wantedX = target.getX() + frontDirectionX * frontDistance;
		double wantedZ = target.getZ() + frontDirectionZ * frontDistance;
		for (int verticalOffset : VERTICAL_OFFSETS) {
			double candidateY = target.getY() + verticalOffset;
			if (isSafeManifestationPosition(level, darkness, target, wantedX, candidateY, wantedZ))
				return new Vec3(wantedX, candidateY, wantedZ);
		}
		int baseX = (int) Math.floor(wantedX);
		int baseZ = (int) Math.floor(wantedZ);
		for (int radius = 1; radius <= TELEPORT_SEARCH_RADIUS; radius++) {
			for (int offsetX = -radius; offsetX <= radius; offsetX++) {
				for (int offsetZ = -radius; offsetZ <= radius; offsetZ++) {
					// Only cells on the ring's edge are kept, since inner cells were covered by
					// smaller radii; radius r yields 8r cells.
					if (Math.abs(offsetX) != radius && Math.abs(offsetZ) != radius)
						continue;
					// Adding 0.5 centres the candidate in its block column.
					double candidateX = baseX + offsetX + 0.5D;
					double candidateZ = baseZ + offsetZ + 0.5D;
					for (int verticalOffset : VERTICAL_OFFSETS) {
						double candidateY = target.getY() + verticalOffset;
						if (isSafeManifestationPosition(level, darkness, target, candidateX, candidateY, candidateZ))
							return new Vec3(candidateX, candidateY, candidateZ);
					}
				}
			}
		}
		return null;
	}

	private static boolean isSafeManifestationPosition(ServerLevel level, Entity darkness, LivingEntity target, double x, double y, double z) {
		BlockPos feetPos = BlockPos.containing(x, y, z);
		// The floor block sits just below the feet height, so a y on an exact block boundary tests
		// the block underneath.
		BlockPos floorPos = BlockPos.containing(x, y - 0.01D, z);
		// The head check reaches at least one block up, even for mobs shorter than that.
		BlockPos headPos = BlockPos.containing(x, y + Math.max(1.0D, darkness.getBbHeight() - 0.01D), z);
		if (!level.hasChunkAt(feetPos))
			return false;
		if (!level.getWorldBorder().isWithinBounds(feetPos))
			return false;
		BlockState floorState = level.getBlockState(floorPos);
		boolean solidFloor = !floorState.isAir() && floorState.isFaceSturdy(level, floorPos, Direction.UP);
		if (!solidFloor)
			return false;
		boolean noFluid = level.getFluidState(floorPos).isEmpty() && level.getFluidState(feetPos).isEmpty() && level.getFluidState(headPos).isEmpty();
		if (!noFluid)
			return false;
		AABB candidateBox = darkness.getBoundingBox().move(x - darkness.getX(), y - darkness.getY(), z - darkness.getZ());
		if (!level.noCollision(darkness, candidateBox))
			return false;
		// The 0.2 inflation keeps a small gap, so the mob never appears overlapping the target.
		if (candidateBox.intersects(target.getBoundingBox().inflate(0.2D)))
			return false;
		return true;
	}

	private static void faceTarget(Entity darkness, LivingEntity target) {
		double deltaX = target.getX() - darkness.getX();
		double deltaY = target.getEyeY() - darkness.getEyeY();
		double deltaZ = target.getZ() - darkness.getZ();
		double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
		// atan2(dz, dx) minus 90 matches the yaw convention used above: a target straight along +Z
		// gives 90 − 90 = 0. The pitch is negative when the target's eyes are higher, which makes
		// the mob look up.
		float yaw = (float) (Math.toDegrees(Math.atan2(deltaZ, deltaX)) - 90.0D);
		float pitch = (float) -Math.toDegrees(Math.atan2(deltaY, horizontalDistance));
		darkness.setYRot(yaw);
		darkness.setXRot(pitch);
		darkness.setYHeadRot(yaw);
		darkness.setYBodyRot(yaw);
	}

	private static void clearCombatState(CompoundTag data) {
		data.putBoolean(TAG_IN_COMBAT, false);
		data.putInt(TAG_AI, 0);
		data.remove(TAG_TARGET_UUID);
	}

	private static void updateDespawnTimer(Entity entity, CompoundTag data) {
		// Counts one second per 20 ticks of the entity's tickCount, so 300 counted seconds take
		// 6000 ticks.
		if (entity.tickCount % 20 != 0)
			return;
		int seconds = data.getInt(TAG_DESPAWN) + 1;
		data.putInt(TAG_DESPAWN, seconds);
		if (seconds >= DESPAWN_SECONDS)
			data.putBoolean(TAG_DESPAWN_PENDING, true);
	}

	private static void despawnDarkness(ServerLevel level, Entity darkness) {
		// An already removed mob is skipped, so repeated despawn paths do not touch the world
		// variables again.
		if (darkness.isRemoved())
			return;
		CompoundTag data = darkness.getPersistentData();
		data.putInt(TAG_DESPAWN, 0);
		data.putBoolean(TAG_DESPAWN_PENDING, false);
		// Clears the world-level spawned flag and marks it for sync before the entity is
		// discarded.
		ChainsawmanModVariables.MapVariables variables = ChainsawmanModVariables.MapVariables.get(level);
		variables.doDarknessDevilSpawned = false;
		variables.markSyncDirty();
		darkness.discard();
	}
}
