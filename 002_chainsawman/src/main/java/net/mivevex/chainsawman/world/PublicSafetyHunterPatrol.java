/*
 * Runs the two-hunter patrol world event in the overworld: picking spawn spots, spawning the pair,
 * and removing them later. Spawning starts from PublicSafetyWorldEventCore, which gets a deferred
 * attempt from prepareNaturalAttemptForCore, or from the debug command entry points. A position
 * search finds a hidden, standable first spot, then a companion spot near it, and
 * spawnHunterPatrol adds both hunters or neither. Each hunter carries its event id, origin and
 * expiry ticks in persistent data. A once-per-second server tick reads those tags back to refresh,
 * expire or discard hunters and report each outcome to PublicSafetyIncidentRegistry.
 */
package net.mivevex.chainsawman.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

@EventBusSubscriber(modid = "chainsawman")
public class PublicSafetyHunterPatrol {
	/**
	 * Stored under TAG_EVENT_TYPE so the cleanup, clear and count paths pick out this event's
	 * hunters from other event hunters.
	 */
	public static final String EVENT_TYPE = "HUNTER_PATROL";

	private static final String TAG_EVENT_HUNTER = "WorldEventHunter";
	private static final String TAG_EVENT_TYPE = "WorldEventType";
	private static final String TAG_EVENT_ID = "WorldEventId";
	private static final String TAG_EVENT_ORIGIN_X = "WorldEventOriginX";
	private static final String TAG_EVENT_ORIGIN_Y = "WorldEventOriginY";
	private static final String TAG_EVENT_ORIGIN_Z = "WorldEventOriginZ";
	private static final String TAG_SOFT_EXPIRE = "WorldEventSoftExpire";
	private static final String TAG_HARD_EXPIRE = "WorldEventHardExpire";

	/**
	 * At 20 ticks per second this is 3600 ticks (3 minutes); HARD_EVENT_DURATION is 7200 ticks (6
	 * minutes).
	 */
	private static final long SOFT_EVENT_DURATION = 20L * 60L * 3L;
	private static final long HARD_EVENT_DURATION = 20L * 60L * 6L;

	private static final float CLOSE_PATROL_CHANCE = 0.65F;
	private static final int CLOSE_MIN_DISTANCE = 10;
	private static final int CLOSE_MAX_DISTANCE = 18;
	private static final int FAR_MIN_DISTANCE = 19;
	private static final int FAR_MAX_DISTANCE = 28;
	/**
	 * Used both as the companion's limit from the player and as the home radius given to
	 * restrictTo around the event center.
	 */
	private static final int ABSOLUTE_MAX_DISTANCE = 28;
	private static final int DEBUG_MIN_DISTANCE = 6;
	private static final int DEBUG_MAX_DISTANCE = 10;
	private static final int COMPANION_MIN_DISTANCE = 2;
	private static final int COMPANION_MAX_DISTANCE = 5;
	private static final double VISIBILITY_CHECK_RADIUS = 48.0D;
	/**
	 * Cosine limit for the view cone: a dot product of at least 0.55 means within about 57 degrees
	 * of the look direction.
	 */
	private static final double VIEW_CONE_DOT = 0.55D;
	private static final double PATROL_VOICE_RADIUS = 24.0D;

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		if (server == null) {
			return;
		}

		ServerLevel overworld = server.overworld();
		// Overworld game time acts as the clock, so cleanup runs on every 20th tick, once per
		// second at normal tick rate.
		if (overworld.getGameTime() % 20L != 0L) {
			return;
		}

		cleanupLoadedPatrols(server);
	}

	static boolean isNaturalSchedulerEligible(ServerPlayer player) {
		if (player == null) {
			return false;
		}
		if (!player.isAlive()) {
			return false;
		}
		if (player.isSpectator()) {
			return false;
		}

		return player.serverLevel().dimension() == Level.OVERWORLD;
	}

	/**
	 * Returns null for an ineligible player. Otherwise it returns a deferred attempt that captures
	 * this player, level and random source, and does the policy, exclusion and spawn work only
	 * when the core invokes it.
	 */
	static PublicSafetyWorldEventCore.PreparedNaturalAttempt prepareNaturalAttemptForCore(ServerPlayer player) {
		if (!isNaturalSchedulerEligible(player)) {
			return null;
		}

		ServerLevel level = player.serverLevel();
		RandomSource random = player.getRandom();

		return () -> {
			PublicSafetyWorldEventCore.SpawnPolicy policy = PublicSafetyWorldEventCore.getSpawnPolicy(
					PublicSafetyWorldEventCore.WorldEventType.HUNTER_PATROL
			);
			// With no spawn policy registered for HUNTER_PATROL, every attempt fails before any
			// world lookup.
			if (policy == null) {
				return false;
			}

			// Any event hunter within the policy radius blocks the attempt, whatever event type it
			// belongs to.
			if (hasWorldEventNearby(level, player.blockPosition(), policy.eventExclusionRadius())) {
				return false;
			}

			BlockPos firstSpawn = findNaturalPatrolPosition(level, player, random);
			if (firstSpawn == null) {
				return false;
			}

			int spawned = spawnHunterPatrol(level, player, firstSpawn, false);
			// spawnHunterPatrol returns either 0 or 2, so success means both hunters were added.
			return spawned == 2;
		};
	}

	private static BlockPos findNaturalPatrolPosition(ServerLevel level, ServerPlayer sourcePlayer, RandomSource random) {
		// 65% of rolls pick the 10–18 block ring; the rest pick 19–28.
		boolean close = random.nextFloat() < CLOSE_PATROL_CHANCE;
		int minDistance = close ? CLOSE_MIN_DISTANCE : FAR_MIN_DISTANCE;
		int maxDistance = close ? CLOSE_MAX_DISTANCE : FAR_MAX_DISTANCE;
		return findHiddenPositionAroundPlayer(level, sourcePlayer, minDistance, maxDistance, random);
	}

	private static BlockPos findHiddenPositionAroundPlayer(
			ServerLevel level,
			ServerPlayer sourcePlayer,
			int minDistance,
			int maxDistance,
			RandomSource random
	) {
		BlockPos playerPos = sourcePlayer.blockPosition();

		// Up to 32 random tries; null means no candidate passed all three checks.
		for (int attempt = 0; attempt < 32; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			// The bound is inclusive: for 10..18, nextInt(9) yields 0..8, so the distance is
			// 10..18. Math.max keeps nextInt's argument positive if the bounds are equal or
			// reversed.
			int distance = minDistance + random.nextInt(Math.max(1, maxDistance - minDistance + 1));
			int x = playerPos.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = playerPos.getZ() + (int) Math.round(Math.sin(angle) * distance);
			// The heightmap gives the first position above the top motion-blocking, non-leaf
			// block, so the candidate stands on the surface.
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}
			if (!isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}
			if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	private static BlockPos findCompanionSpawnPosition(
			ServerLevel level,
			ServerPlayer sourcePlayer,
			BlockPos firstSpawn,
			RandomSource random
	) {
		// 24 tries around the first spawn at 2–5 blocks (nextInt(4) adds 0..3). Unlike the first
		// spot, the event-position rule is not checked here and is applied by spawnHunterPatrol.
		for (int attempt = 0; attempt < 24; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = COMPANION_MIN_DISTANCE + random.nextInt((COMPANION_MAX_DISTANCE - COMPANION_MIN_DISTANCE) + 1);
			int x = firstSpawn.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = firstSpawn.getZ() + (int) Math.round(Math.sin(angle) * distance);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			// Keep the companion within the patrol's maximum horizontal range of the player
			double dx = (candidate.getX() + 0.5D) - sourcePlayer.getX();
			double dz = (candidate.getZ() + 0.5D) - sourcePlayer.getZ();
			double horizontalDistanceSqr = dx * dx + dz * dz;
			if (horizontalDistanceSqr > (double) (ABSOLUTE_MAX_DISTANCE * ABSOLUTE_MAX_DISTANCE)) {
				continue;
			}
			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}
			if (!isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	private static boolean isSpawnHiddenFromNearbyPlayers(ServerLevel level, BlockPos spawnPos) {
		// Samples a point 1.25 blocks above the feet block's center, about the middle of a
		// standing mob.
		Vec3 target = new Vec3(spawnPos.getX() + 0.5D, spawnPos.getY() + 1.25D, spawnPos.getZ() + 0.5D);
		double radiusSqr = VISIBILITY_CHECK_RADIUS * VISIBILITY_CHECK_RADIUS;

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}
			// Only non-spectator players within 48 blocks of the point can reject the spot;
			// farther players are ignored.
			if (player.distanceToSqr(target.x, target.y, target.z) > radiusSqr) {
				continue;
			}
			if (isPointCurrentlyVisibleToPlayer(level, player, target)) {
				return false;
			}
		}

		return true;
	}

	// Visible means inside the player's view cone with an unobstructed line of sight
	private static boolean isPointCurrentlyVisibleToPlayer(ServerLevel level, ServerPlayer player, Vec3 target) {
		Vec3 eye = player.getEyePosition();
		Vec3 toTarget = target.subtract(eye);
		double lengthSqr = toTarget.lengthSqr();
		// A player whose eyes are practically on the point counts as seeing it, which also avoids
		// normalizing a zero vector.
		if (lengthSqr <= 0.0001D) {
			return true;
		}

		Vec3 direction = toTarget.normalize();
		Vec3 look = player.getLookAngle().normalize();
		double dot = look.dot(direction);
		if (dot < VIEW_CONE_DOT) {
			return false;
		}

		ClipContext context = new ClipContext(
				eye,
				target,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE,
				player
		);
		HitResult hit = level.clip(context);
		// Only block collision shapes block the ray; fluids and entities do not.
		return hit.getType() == HitResult.Type.MISS;
	}

	/**
	 * Returns 0 on any failure and 2 on success. The debug flag only adds a tag to each hunter.
	 */
	private static int spawnHunterPatrol(ServerLevel level, ServerPlayer sourcePlayer, BlockPos firstSpawn, boolean debug) {
		if (level == null || sourcePlayer == null || firstSpawn == null) {
			return 0;
		}

		// Repeats the position rule so the debug path and any other caller pass through it as
		// well.
		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, firstSpawn)) {
			return 0;
		}

		RandomSource random = level.random;
		BlockPos secondSpawn = findCompanionSpawnPosition(level, sourcePlayer, firstSpawn, random);
		if (secondSpawn == null) {
			return 0;
		}
		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, secondSpawn)) {
			return 0;
		}

		// Both entities are created and prepared before either is added to the world.
		DevilHunterEntity firstHunter = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
		DevilHunterEntity secondHunter = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
		if (firstHunter == null || secondHunter == null) {
			return 0;
		}

		UUID eventId = UUID.randomUUID();
		long gameTime = level.getGameTime();
		long softExpire = gameTime + SOFT_EVENT_DURATION;
		long hardExpire = gameTime + HARD_EVENT_DURATION;
		// The first hunter's spot is the event origin for tags, home restriction, incident, sound
		// and dialogue.
		BlockPos eventCenter = firstSpawn;

		prepareHunter(level, firstHunter, firstSpawn, eventCenter, eventId, softExpire, hardExpire, debug);
		prepareHunter(level, secondHunter, secondSpawn, eventCenter, eventId, softExpire, hardExpire, debug);

		boolean firstAdded = level.addFreshEntity(firstHunter);
		boolean secondAdded = level.addFreshEntity(secondHunter);
		// If either add fails, any hunter already in the world is discarded, so no lone hunter
		// stays and no incident is recorded.
		if (!firstAdded || !secondAdded) {
			if (!firstHunter.isRemoved()) {
				firstHunter.discard();
			}
			if (!secondHunter.isRemoved()) {
				secondHunter.discard();
			}
			return 0;
		}

		// The incident is registered only after both hunters are in the world, with a hunter count
		// of 2.
		PublicSafetyIncidentRegistry.createHunterPatrolIncident(level, eventId, eventCenter, gameTime, 2);
		playPatrolSpawnSound(level, eventCenter);
		sendPatrolSpawnDialogue(level, eventCenter);
		return 2;
	}

	private static void prepareHunter(
			ServerLevel level,
			DevilHunterEntity hunter,
			BlockPos spawnPos,
			BlockPos eventCenter,
			UUID eventId,
			long softExpire,
			long hardExpire,
			boolean debug
	) {
		// Centers the hunter on its block with a random yaw and level pitch.
		hunter.moveTo(
				spawnPos.getX() + 0.5D,
				spawnPos.getY(),
				spawnPos.getZ() + 0.5D,
				level.random.nextFloat() * 360.0F,
				0.0F
		);

		hunter.finalizeSpawn(
				level,
				level.getCurrentDifficultyAt(spawnPos),
				MobSpawnType.EVENT,
				null
		);

		// Cleanup and the lookup methods read these tags back; the expiry ticks are absolute game
		// times, not durations.
		hunter.getPersistentData().putBoolean(TAG_EVENT_HUNTER, true);
		hunter.getPersistentData().putString(TAG_EVENT_TYPE, EVENT_TYPE);
		hunter.getPersistentData().putString(TAG_EVENT_ID, eventId.toString());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_X, eventCenter.getX());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Y, eventCenter.getY());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Z, eventCenter.getZ());
		hunter.getPersistentData().putLong(TAG_SOFT_EXPIRE, softExpire);
		hunter.getPersistentData().putLong(TAG_HARD_EXPIRE, hardExpire);
		hunter.getPersistentData().putBoolean("WorldEventNoSpecialLoot", true);

		if (debug) {
			hunter.getPersistentData().putBoolean("WorldEventDebug", true);
		}

		// Persistence stops natural despawning, so these hunters leave only through the cleanup or
		// clear paths. restrictTo keeps them within 28 blocks of the origin.
		hunter.setPersistenceRequired();
		hunter.restrictTo(eventCenter, ABSOLUTE_MAX_DISTANCE);
	}

	private static void playPatrolSpawnSound(ServerLevel level, BlockPos eventCenter) {
		// An unknown sound id yields null here and the spawn stays silent.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.cloth.step"));
		if (sound == null) {
			return;
		}

		// A null player sends the sound to everyone in range. Pitch falls between 0.92 and 1.04.
		level.playSound(
				null,
				eventCenter,
				sound,
				SoundSource.NEUTRAL,
				0.18F,
				0.92F + level.random.nextFloat() * 0.12F
		);
	}

	private static void sendPatrolSpawnDialogue(ServerLevel level, BlockPos eventCenter) {
		double radiusSqr = PATROL_VOICE_RADIUS * PATROL_VOICE_RADIUS;
		boolean hasListener = false;
		// The first pass checks for a listener so the dialogue is only built, using the level
		// random, when someone within 24 blocks will receive it.
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D, eventCenter.getZ() + 0.5D) <= radiusSqr) {
				hasListener = true;
				break;
			}
		}

		if (!hasListener) {
			return;
		}

		String[] dialogue = PublicSafetyPatrolMessages.getDialogue(level, eventCenter, level.random);
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			double distanceSqr = player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D, eventCenter.getZ() + 0.5D);
			if (distanceSqr > radiusSqr) {
				continue;
			}

			for (String line : dialogue) {
				Component message = Component.literal("<Devil Hunter> " + line).withStyle(ChatFormatting.GRAY);
				// Passing false shows the lines in chat instead of the action bar.
				player.displayClientMessage(message, false);
			}
		}
	}

	/**
	 * Needs a loaded chunk inside the world border, no fluid and no collision at feet and head
	 * height, and a floor with a sturdy top face.
	 */
	private static boolean isSafeGroundPosition(ServerLevel level, BlockPos feetPos) {
		if (!level.getWorldBorder().isWithinBounds(feetPos)) {
			return false;
		}
		if (!level.hasChunkAt(feetPos)) {
			return false;
		}

		BlockPos headPos = feetPos.above();
		BlockPos floorPos = feetPos.below();

		if (!level.getFluidState(feetPos).isEmpty()) {
			return false;
		}
		if (!level.getFluidState(headPos).isEmpty()) {
			return false;
		}

		if (!level.getBlockState(feetPos).getCollisionShape(level, feetPos).isEmpty()) {
			return false;
		}
		if (!level.getBlockState(headPos).getCollisionShape(level, headPos).isEmpty()) {
			return false;
		}

		return level.getBlockState(floorPos).isFaceSturdy(level, floorPos, Direction.UP);
	}

	private static boolean hasWorldEventNearby(ServerLevel level, BlockPos center, double radius) {
		// A unit block box inflated by the radius forms a cube, so corners reach farther than the
		// radius.
		AABB area = new AABB(center).inflate(radius);
		return !level.getEntitiesOfClass(
				DevilHunterEntity.class,
				area,
				hunter -> hunter.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
		).isEmpty();
	}

	private static void cleanupLoadedPatrols(MinecraftServer server) {
		Set<UUID> processed = new HashSet<>();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerLevel level = player.serverLevel();
			if (level.dimension() != Level.OVERWORLD) {
				continue;
			}

			// Hunters farther than 192 blocks from every overworld player are not checked or
			// expired on this pass.
			AABB searchArea = player.getBoundingBox().inflate(192.0D);
			for (DevilHunterEntity hunter : level.getEntitiesOfClass(
					DevilHunterEntity.class,
					searchArea,
					entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
			)) {
				if (!EVENT_TYPE.equals(hunter.getPersistentData().getString(TAG_EVENT_TYPE))) {
					continue;
				}
				// The set stops a hunter inside several players' search boxes from being touched
				// or expired twice in one pass.
				if (!processed.add(hunter.getUUID())) {
					continue;
				}

				// The incident is touched before the expiry check, so it is refreshed even on the
				// pass that removes the hunter.
				touchIncident(level, hunter);
				cleanupHunterIfNeeded(level, hunter);
			}
		}
	}

	private static void cleanupHunterIfNeeded(ServerLevel level, DevilHunterEntity hunter) {
		if (hunter == null || hunter.isRemoved()) {
			return;
		}

		long gameTime = level.getGameTime();
		long softExpire = hunter.getPersistentData().getLong(TAG_SOFT_EXPIRE);
		long hardExpire = hunter.getPersistentData().getLong(TAG_HARD_EXPIRE);

		// getLong returns 0 for a missing key, so a hunter without a hard expiry is treated as
		// broken: its incident is interrupted and it is removed.
		if (hardExpire <= 0L) {
			interruptIncident(level, hunter);
			hunter.discard();
			return;
		}

		if (gameTime >= hardExpire) {
			// Past hard expiry, a hunter with a target stays and is checked again next second
			// until it has none.
			if (hunter.getTarget() != null) {
				return;
			}

			recordIncidentExit(level, hunter);
			hunter.discard();
			return;
		}

		// Example: spawned at tick 1000 gives soft 4600 and hard 8200. From 4600 it leaves once it
		// has no target and no non-spectator player is within 80 blocks; from 8200 only a target
		// keeps it.
		if (softExpire > 0L
				&& gameTime >= softExpire
				&& hunter.getTarget() == null
				&& !hasPlayerWithin(level, hunter.blockPosition(), 80.0D)) {
			recordIncidentExit(level, hunter);
			hunter.discard();
		}
	}

	private static void touchIncident(ServerLevel level, DevilHunterEntity hunter) {
		UUID eventId = getEventId(hunter);
		if (eventId == null) {
			return;
		}

		PublicSafetyIncidentRegistry.touchHunterPatrol(level, eventId);
	}

	private static void recordIncidentExit(ServerLevel level, DevilHunterEntity hunter) {
		// Dead hunters record no exit.
		if (hunter == null || !hunter.isAlive()) {
			return;
		}

		UUID eventId = getEventId(hunter);
		if (eventId == null) {
			return;
		}

		PublicSafetyIncidentRegistry.recordHunterPatrolExit(level, eventId);
	}

	private static void interruptIncident(ServerLevel level, DevilHunterEntity hunter) {
		UUID eventId = getEventId(hunter);
		if (eventId == null) {
			return;
		}

		PublicSafetyIncidentRegistry.interruptHunterPatrol(level, eventId);
	}

	private static UUID getEventId(DevilHunterEntity hunter) {
		if (hunter == null) {
			return null;
		}

		String value = hunter.getPersistentData().getString(TAG_EVENT_ID);
		// A missing tag reads as an empty string; empty or malformed ids give null, so registry
		// calls are skipped.
		if (value == null || value.isEmpty()) {
			return null;
		}

		try {
			return UUID.fromString(value);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	private static boolean hasPlayerWithin(ServerLevel level, BlockPos pos, double radius) {
		double radiusSqr = radius * radius;
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= radiusSqr) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Skips the policy and nearby-event checks of the natural path. close uses the 6–10 ring,
	 * otherwise the natural close or far roll.
	 */
	public static int spawnDebugPatrol(ServerPlayer player, boolean close) {
		if (player == null) {
			return 0;
		}

		ServerLevel level = player.serverLevel();
		if (level.dimension() != Level.OVERWORLD) {
			return 0;
		}

		BlockPos firstSpawn;
		if (close) {
			firstSpawn = findHiddenPositionAroundPlayer(level, player, DEBUG_MIN_DISTANCE, DEBUG_MAX_DISTANCE, player.getRandom());
		} else {
			firstSpawn = findNaturalPatrolPosition(level, player, player.getRandom());
		}

		if (firstSpawn == null) {
			return 0;
		}

		return spawnHunterPatrol(level, player, firstSpawn, true);
	}

	/**
	 * Not limited to the overworld. Each removed hunter interrupts its incident, so an event with
	 * both hunters in range is interrupted twice.
	 */
	public static int clearNearbyPatrols(ServerPlayer player, double radius) {
		if (player == null) {
			return 0;
		}

		ServerLevel level = player.serverLevel();
		AABB area = player.getBoundingBox().inflate(radius);
		int removed = 0;

		for (DevilHunterEntity hunter : level.getEntitiesOfClass(
				DevilHunterEntity.class,
				area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
						&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE))
		)) {
			interruptIncident(level, hunter);
			hunter.discard();
			removed++;
		}

		return removed;
	}

	/**
	 * Counts individual hunters, not patrols; a full patrol counts as 2.
	 */
	public static int countNearbyPatrolHunters(ServerPlayer player, double radius) {
		if (player == null) {
			return 0;
		}

		ServerLevel level = player.serverLevel();
		AABB area = player.getBoundingBox().inflate(radius);
		return level.getEntitiesOfClass(
				DevilHunterEntity.class,
				area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
						&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE))
		).size();
	}

	public static long getRemainingNaturalAttemptTicks(ServerPlayer player) {
		return PublicSafetyWorldEventCore.getRemainingNaturalAttemptTicks(
				player,
				PublicSafetyWorldEventCore.WorldEventType.HUNTER_PATROL
		);
	}
}
