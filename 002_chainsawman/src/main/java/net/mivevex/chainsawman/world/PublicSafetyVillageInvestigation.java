/*
 * Runs a two-hunter village investigation world event in the overworld. A core scheduler asks
 * prepareNaturalAttemptForCore for a deferred attempt. When that attempt runs, it finds a village
 * position near the player, checks an in-memory territorial cooldown list and any event hunters
 * nearby, picks a spawn spot no player can see, and spawns a watcher and a searcher
 * DevilHunterEntity. Each hunter is tagged in persistent data with the event id, role, origin,
 * village and expiry times. Every 20 ticks the tick handler expires cooldowns and, for hunters
 * near overworld players, touches the incident record, despawns hunters past expiry or drives idle
 * looking and wandering around the origin.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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

/**
 * All state here is static. The cooldown list is shared by every player and tied to one server
 * instance through cooldownServer. Per-hunter state lives in each entity's persistent data, so it
 * is saved and reloaded with the entity rather than held here.
 */
@EventBusSubscriber(modid = "chainsawman")
public class PublicSafetyVillageInvestigation {
	/**
	 * Written to TAG_EVENT_TYPE. The tick, count and clear queries require both the hunter flag
	 * and this value. hasWorldEventNearby checks only the flag, so hunters flagged by other event
	 * types still block a new investigation.
	 */
	public static final String EVENT_TYPE = "VILLAGE_INVESTIGATION";

	/**
	 * These keys are written by prepareHunter and read back on later ticks. Renaming one leaves
	 * hunters already saved in a world without that value.
	 */
	private static final String TAG_EVENT_HUNTER = "WorldEventHunter";
	private static final String TAG_EVENT_TYPE = "WorldEventType";
	private static final String TAG_EVENT_ID = "WorldEventId";
	private static final String TAG_EVENT_ROLE = "WorldEventRole";
	/**
	 * The origin is the watcher's first spawn position, not the village position. Looks, wandering
	 * and the restriction radius are all centred on it.
	 */
	private static final String TAG_EVENT_ORIGIN_X = "WorldEventOriginX";
	private static final String TAG_EVENT_ORIGIN_Y = "WorldEventOriginY";
	private static final String TAG_EVENT_ORIGIN_Z = "WorldEventOriginZ";

	// The original village center is stored separately from the event origin.
	private static final String TAG_VILLAGE_X = "WorldEventVillageX";
	/**
	 * Only X and Z of the village position are stored; no Y key is written.
	 */
	private static final String TAG_VILLAGE_Z = "WorldEventVillageZ";
	/**
	 * Public so other classes can read these keys. They hold the enum constant name and its motive
	 * string, which are read back with fallbacks by the getStoredInvestigation methods.
	 */
	public static final String TAG_VILLAGE_CONTEXT = "WorldEventVillageContext";
	public static final String TAG_VILLAGE_MOTIVE = "WorldEventVillageMotive";

	/**
	 * These hold absolute game times, not durations, set from the spawn time plus
	 * SOFT_EVENT_DURATION and HARD_EVENT_DURATION.
	 */
	private static final String TAG_SOFT_EXPIRE = "WorldEventSoftExpire";
	private static final String TAG_HARD_EXPIRE = "WorldEventHardExpire";
	/**
	 * These hold absolute game times of the next move and the next look. They are checked only on
	 * 20-tick passes, so an action fires on the first pass at or after the stored time.
	 */
	private static final String TAG_NEXT_MOVE = "WorldEventNextInvestigationMove";
	private static final String TAG_NEXT_LOOK = "WorldEventNextInvestigationLook";

	/**
	 * Only SEARCH is tested explicitly. Any other stored role, including a missing one, gets
	 * watcher movement.
	 */
	private static final String ROLE_WATCH = "WATCH";
	private static final String ROLE_SEARCH = "SEARCH";

	/** Generic investigation reasons. */
	public enum InvestigationContext {
		REPORTED_SIGHTING("reported_devil_sighting"),
		MISSING_RESIDENT("resident_was_reported_missing"),
		STRANGE_NOISES("strange_noises_were_reported"),
		LIVESTOCK_ATTACK("animals_were_attacked_or_missing"),
		DAMAGED_OUTSKIRTS("damage_was_reported_near_the_village_edge"),
		UNCONFIRMED_ACTIVITY("unconfirmed_activity_was_reported"),
		OLD_REPORT("an_old_report_was_reopened");

		private final String motive;

		InvestigationContext(String motive) {
			this.motive = motive;
		}

		public String getMotive() {
			return motive;
		}
	}

	/**
	 * Territorial cooldown for village investigations.
	 *
	 * A cooldown centered on the village is registered after a natural investigation starts, so the whole
	 * village area needs time to “calm down” before another full investigation appears.
	 */
	private record VillageCooldown(BlockPos center, long until) {
	}

	/**
	 * Lives only in memory and nothing in this class saves it. It is cleared whenever a different
	 * server instance ticks.
	 */
	private static final List<VillageCooldown> VILLAGE_COOLDOWNS = new ArrayList<>();
	/**
	 * Identity of the server the cooldown list belongs to; it is compared by reference in
	 * resetRuntimeStateIfServerChanged.
	 */
	private static MinecraftServer cooldownServer;

	/**
	 * At 20 ticks per second this is 20*60*4 = 4800 ticks, or 4 minutes. The hard limit is 8400 +
	 * 600 = 9000 ticks, or 7.5 minutes.
	 */
	private static final long SOFT_EVENT_DURATION = 20L * 60L * 4L;
	private static final long HARD_EVENT_DURATION = 20L * 60L * 7L + 20L * 30L;

	/**
	 * Passed to isCloseToVillage as a distance in sections. VILLAGE_SEARCH_RADIUS bounds village
	 * sampling at 48 blocks, and times four it gives the 192-block box used for hunter updates.
	 */
	private static final int VILLAGE_PROXIMITY_SECTIONS = 3;
	private static final int VILLAGE_SEARCH_RADIUS = 48;

	/**
	 * The normal range is a ring of 10..28 blocks from the player for the first spawn, and the
	 * close debug range is 5..10. The companion range of 2..5 blocks is measured from the first
	 * spawn, not from the player.
	 */
	private static final int NORMAL_MIN_DISTANCE = 10;
	private static final int NORMAL_MAX_DISTANCE = 28;
	private static final int DEBUG_MIN_DISTANCE = 5;
	private static final int DEBUG_MAX_DISTANCE = 10;
	private static final int COMPANION_MIN_DISTANCE = 2;
	private static final int COMPANION_MAX_DISTANCE = 5;

	/**
	 * These are movement radii around the event origin, in blocks: watchers move 2..5 and
	 * searchers move 5..11.
	 */
	private static final int WATCH_MOVE_MIN = 2;
	private static final int WATCH_MOVE_MAX = 5;
	private static final int SEARCH_MOVE_MIN = 5;
	private static final int SEARCH_MOVE_MAX = 11;

	/**
	 * Players farther than 48 blocks are ignored by the visibility test. A dot product of 0.55 is
	 * a view cone of roughly 56.6 degrees either side of the look direction.
	 */
	private static final double VISIBILITY_CHECK_RADIUS = 48.0D;
	private static final double VIEW_CONE_DOT = 0.55D;
	/**
	 * Only non-spectators within 24 blocks of the event centre receive the dialogue.
	 */
	private static final double VOICE_RADIUS = 24.0D;

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		var server = event.getServer();
		if (server == null)
			return;

		ServerLevel overworld = server.overworld();
		// The handler uses overworld time to run once every 20 ticks. Resetting before cleanup
		// makes sure a list left over from a previous server is dropped before any cooldown is
		// read.
		if (overworld.getGameTime() % 20L != 0L)
			return;

		resetRuntimeStateIfServerChanged(server);
		cleanupVillageCooldowns(overworld.getGameTime());
		updateLoadedInvestigations(server);
	}

	/**
	 * Requires a living, non-spectator player in the overworld within VILLAGE_PROXIMITY_SECTIONS
	 * of a village.
	 */
	static boolean isNaturalSchedulerEligible(ServerPlayer player) {
		if (player == null)
			return false;
		if (!player.isAlive())
			return false;
		if (player.isSpectator())
			return false;

		ServerLevel level = player.serverLevel();
		if (level.dimension() != Level.OVERWORLD)
			return false;

		return level.isCloseToVillage(player.blockPosition(), VILLAGE_PROXIMITY_SECTIONS);
	}

	/**
	 * Returns null when the player is not eligible; otherwise it returns a closure that does all
	 * the work later, when the core invokes it. The closure returns true only after both hunters
	 * spawned, and only then registers a cooldown. Failing any check returns false with nothing
	 * spawned and no cooldown.
	 */
	static PublicSafetyWorldEventCore.PreparedNaturalAttempt prepareNaturalAttemptForCore(ServerPlayer player) {
		if (!isNaturalSchedulerEligible(player))
			return null;

		ServerLevel level = player.serverLevel();
		RandomSource random = player.getRandom();
		return () -> {
			BlockPos villageCenter = findVillagePositionNearPlayer(level, player, random);
			if (villageCenter == null)
				return false;

			long gameTime = level.getGameTime();
			if (isVillageOnCooldown(villageCenter, gameTime))
				return false;

			PublicSafetyWorldEventCore.SpawnPolicy policy =
					PublicSafetyWorldEventCore.getSpawnPolicy(PublicSafetyWorldEventCore.WorldEventType.VILLAGE_INVESTIGATION);
			if (policy == null)
				return false;

			if (hasWorldEventNearby(level, villageCenter, policy.eventExclusionRadius()))
				return false;

			BlockPos firstSpawn = findHiddenVillageSpawnPosition(level, player, NORMAL_MIN_DISTANCE, NORMAL_MAX_DISTANCE, random);
			if (firstSpawn == null)
				return false;

			int spawned = spawnInvestigation(level, player, villageCenter, firstSpawn, false);
			// spawnInvestigation returns either 0 or 2, so 2 means the full pair exists.
			if (spawned != 2)
				return false;

			addVillageCooldown(villageCenter, gameTime, random);
			return true;
		};
	}

	/**
	 * If the player stands inside a village, it returns the surface of the player's own column.
	 * Otherwise it makes 40 random tries in a ring around the player and returns the first loaded
	 * surface position inside a village. The result is a village position, not a computed centre.
	 */
	private static BlockPos findVillagePositionNearPlayer(ServerLevel level, ServerPlayer player, RandomSource random) {
		BlockPos playerPos = player.blockPosition();
		if (level.isVillage(playerPos)) {
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, playerPos.getX(), playerPos.getZ());
			return new BlockPos(playerPos.getX(), y, playerPos.getZ());
		}

		for (int attempt = 0; attempt < 40; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			// nextInt(43) gives 0..42, so the distance ranges over 6..48 blocks.
			int distance = 6 + random.nextInt(VILLAGE_SEARCH_RADIUS - 5);
			int x = playerPos.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = playerPos.getZ() + (int) Math.round(Math.sin(angle) * distance);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (level.hasChunkAt(candidate) && level.isVillage(candidate))
				return candidate;
		}

		return null;
	}

	/**
	 * Makes 48 random tries in a ring around the player. A candidate must be safe ground, inside a
	 * village, and not currently visible to any nearby player. With minDistance 10 and maxDistance
	 * 28, nextInt(19) yields distances of 10..28. Math.max(1, ...) keeps nextInt legal if the
	 * bounds are reversed.
	 */
	private static BlockPos findHiddenVillageSpawnPosition(ServerLevel level, ServerPlayer sourcePlayer,
			int minDistance, int maxDistance, RandomSource random) {
		BlockPos playerPos = sourcePlayer.blockPosition();
		for (int attempt = 0; attempt < 48; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minDistance + random.nextInt(Math.max(1, maxDistance - minDistance + 1));

			int x = playerPos.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = playerPos.getZ() + (int) Math.round(Math.sin(angle) * distance);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate))
				continue;
			if (!level.isVillage(candidate))
				continue;

			if (isSpawnHiddenFromNearbyPlayers(level, candidate))
				return candidate;
		}

		return null;
	}

	/**
	 * Makes 24 tries at 2..5 blocks from the first spawn, with the same ground, village and hiding
	 * filters. It returns null if all of them fail, which aborts the whole spawn.
	 */
	private static BlockPos findCompanionSpawnPosition(ServerLevel level, BlockPos firstSpawn, RandomSource random) {
		for (int attempt = 0; attempt < 24; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = COMPANION_MIN_DISTANCE + random.nextInt(COMPANION_MAX_DISTANCE - COMPANION_MIN_DISTANCE + 1);
			int x = firstSpawn.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = firstSpawn.getZ() + (int) Math.round(Math.sin(angle) * distance);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate))
				continue;
			if (!level.isVillage(candidate))
				continue;
			if (isSpawnHiddenFromNearbyPlayers(level, candidate))
				return candidate;
		}

		return null;
	}

	/**
	 * The weights are 18, 14, 18, 14, 12, 16 and 8 percent. For example, a roll of 70 falls past
	 * 64 but under 76, giving DAMAGED_OUTSKIRTS.
	 */
	private static InvestigationContext chooseInvestigationContext(RandomSource random) {
		int roll = random.nextInt(100);
		if (roll < 18)
			return InvestigationContext.REPORTED_SIGHTING;
		if (roll < 32)
			return InvestigationContext.MISSING_RESIDENT;
		if (roll < 50)
			return InvestigationContext.STRANGE_NOISES;
		if (roll < 64)
			return InvestigationContext.LIVESTOCK_ATTACK;
		if (roll < 76)
			return InvestigationContext.DAMAGED_OUTSKIRTS;
		if (roll < 92)
			return InvestigationContext.UNCONFIRMED_ACTIVITY;
		return InvestigationContext.OLD_REPORT;
	}

	/**
	 * Returns 2 on success and 0 on any failure. It picks the context and the companion spot
	 * before creating entities, so a missing spot costs nothing. The incident, sound and dialogue
	 * happen only after both hunters are in the world. sourcePlayer is only null-checked here.
	 */
	private static int spawnInvestigation(ServerLevel level, ServerPlayer sourcePlayer, BlockPos villageCenter, BlockPos firstSpawn, boolean debug) {
		if (level == null || sourcePlayer == null || villageCenter == null || firstSpawn == null)
			return 0;

		InvestigationContext context = chooseInvestigationContext(level.random);
		BlockPos secondSpawn = findCompanionSpawnPosition(level, firstSpawn, level.random);
		if (secondSpawn == null)
			return 0;

		DevilHunterEntity watcher = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
		DevilHunterEntity searcher = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
		if (watcher == null || searcher == null)
			return 0;

		UUID eventId = UUID.randomUUID();
		long gameTime = level.getGameTime();
		long softExpire = gameTime + SOFT_EVENT_DURATION;
		long hardExpire = gameTime + HARD_EVENT_DURATION;

		// The event centre is the watcher's spawn; both hunters store it as their origin.
		BlockPos eventCenter = firstSpawn;

		prepareHunter(level, watcher, firstSpawn, eventCenter, villageCenter, context, eventId, ROLE_WATCH, softExpire, hardExpire, debug);
		prepareHunter(level, searcher, secondSpawn, eventCenter, villageCenter, context, eventId, ROLE_SEARCH, softExpire, hardExpire, debug);

		boolean watcherAdded = level.addFreshEntity(watcher);
		boolean searcherAdded = level.addFreshEntity(searcher);
		// If either add fails, both are discarded so a half event never stays in the world, and no
		// incident is created.
		if (!watcherAdded || !searcherAdded) {
			if (!watcher.isRemoved())
				watcher.discard();
			if (!searcher.isRemoved())
				searcher.discard();
			return 0;
		}

		// Registered with a hunter count of 2. Provenance marks debug spawns apart from natural
		// ones.
		PublicSafetyIncidentRegistry.createVillageInvestigationIncident(
				level, eventId, eventCenter, gameTime, 2, villageCenter,
				context.name(), context.getMotive(),
				debug ? PublicSafetyIncidentRegistry.IncidentProvenance.debug()
						: PublicSafetyIncidentRegistry.IncidentProvenance.natural());

		playInvestigationSound(level, eventCenter);
		sendInvestigationDialogue(level, eventCenter);

		return 2;
	}

	/**
	 * Centres the hunter on the block with a random yaw and runs finalizeSpawn as an EVENT spawn.
	 * It writes all event tags and marks the hunter persistent so it does not despawn on its own.
	 * It also restricts the hunter to 14 blocks around the event centre.
	 */
	private static void prepareHunter(ServerLevel level, DevilHunterEntity hunter, BlockPos spawnPos, BlockPos eventCenter,
			BlockPos villageCenter, InvestigationContext context, UUID eventId, String role, long softExpire, long hardExpire,
			boolean debug) {
		hunter.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D,
				level.random.nextFloat() * 360.0F, 0.0F);
		hunter.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);

		hunter.getPersistentData().putBoolean(TAG_EVENT_HUNTER, true);
		hunter.getPersistentData().putString(TAG_EVENT_TYPE, EVENT_TYPE);
		hunter.getPersistentData().putString(TAG_EVENT_ID, eventId.toString());
		hunter.getPersistentData().putString(TAG_EVENT_ROLE, role);
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_X, eventCenter.getX());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Y, eventCenter.getY());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Z, eventCenter.getZ());

		hunter.getPersistentData().putInt(TAG_VILLAGE_X, villageCenter.getX());
		hunter.getPersistentData().putInt(TAG_VILLAGE_Z, villageCenter.getZ());
		// A null context is stored as UNSPECIFIED, which valueOf later rejects, so the reader
		// falls back to UNCONFIRMED_ACTIVITY.
		hunter.getPersistentData().putString(TAG_VILLAGE_CONTEXT, context == null ? "UNSPECIFIED" : context.name());
		hunter.getPersistentData().putString(TAG_VILLAGE_MOTIVE, context == null ? "unspecified_report" : context.getMotive());

		hunter.getPersistentData().putLong(TAG_SOFT_EXPIRE, softExpire);
		hunter.getPersistentData().putLong(TAG_HARD_EXPIRE, hardExpire);
		// nextInt(100) gives 0..99, so the first move comes 40..139 ticks after spawn and the
		// first look 20..79 ticks after.
		hunter.getPersistentData().putLong(TAG_NEXT_MOVE, level.getGameTime() + 40L + level.random.nextInt(100));
		hunter.getPersistentData().putLong(TAG_NEXT_LOOK, level.getGameTime() + 20L + level.random.nextInt(60));
		hunter.getPersistentData().putBoolean("WorldEventNoSpecialLoot", true);

		if (debug)
			hunter.getPersistentData().putBoolean("WorldEventDebug", true);

		hunter.setPersistenceRequired();
		hunter.restrictTo(eventCenter, 14);
	}

	/**
	 * Reads the stored constant name. A missing or unknown name makes valueOf throw, and the
	 * method returns UNCONFIRMED_ACTIVITY instead.
	 */
	public static InvestigationContext getStoredInvestigationContext(DevilHunterEntity hunter) {
		if (hunter == null)
			return InvestigationContext.UNCONFIRMED_ACTIVITY;
		String stored = hunter.getPersistentData().getString(TAG_VILLAGE_CONTEXT);
		try {
			return InvestigationContext.valueOf(stored);
		} catch (IllegalArgumentException exception) {
			return InvestigationContext.UNCONFIRMED_ACTIVITY;
		}
	}

	public static String getStoredInvestigationMotive(DevilHunterEntity hunter) {
		if (hunter == null)
			return InvestigationContext.UNCONFIRMED_ACTIVITY.getMotive();
		String stored = hunter.getPersistentData().getString(TAG_VILLAGE_MOTIVE);
		// A blank stored motive is replaced by the motive of the resolved context.
		return stored == null || stored.isBlank() ? getStoredInvestigationContext(hunter).getMotive() : stored;
	}

	/**
	 * For each overworld player, it scans a box inflated 192 blocks on every side for hunters of
	 * this event type. The processed set keeps a hunter that is near several players from being
	 * handled twice in one pass. Hunters beyond that range of every overworld player are not
	 * touched, expired or moved.
	 */
	private static void updateLoadedInvestigations(MinecraftServer server) {
		Set<UUID> processed = new HashSet<>();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerLevel level = player.serverLevel();
			if (level.dimension() != Level.OVERWORLD)
				continue;

			AABB area = player.getBoundingBox().inflate(VILLAGE_SEARCH_RADIUS * 4.0D);
			List<DevilHunterEntity> hunters = level.getEntitiesOfClass(DevilHunterEntity.class, area, entity ->
					entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
							&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE)));

			for (DevilHunterEntity hunter : hunters) {
				if (!processed.add(hunter.getUUID()))
					continue;

				// The incident is touched before the expiry check, so it is refreshed even on the
				// pass that removes the hunter.
				touchIncident(level, hunter);

				if (cleanupHunterIfNeeded(level, hunter))
					continue;

				runInvestigationBehavior(level, hunter);
			}
		}
	}

	/**
	 * Does nothing while the hunter has a target or carries the inCombat flag. Looking and moving
	 * are timed separately, so a look can happen on a pass where moving is not yet due.
	 */
	private static void runInvestigationBehavior(ServerLevel level, DevilHunterEntity hunter) {
		if (hunter == null || hunter.isRemoved() || !hunter.isAlive())
			return;
		if (hunter.getTarget() != null)
			return;
		if (hunter.getPersistentData().getBoolean("inCombat"))
			return;

		long gameTime = level.getGameTime();
		BlockPos origin = getEventOrigin(hunter);
		String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);

		long nextLook = hunter.getPersistentData().getLong(TAG_NEXT_LOOK);
		if (gameTime >= nextLook) {
			// The look target is a random point 3..10 blocks from the origin, at 1..2.5 blocks
			// above it. The next look comes 40..139 ticks later.
			double angle = hunter.getRandom().nextDouble() * Math.PI * 2.0D;
			double distance = 3.0D + hunter.getRandom().nextDouble() * 7.0D;
			double lookX = origin.getX() + 0.5D + Math.cos(angle) * distance;
			double lookZ = origin.getZ() + 0.5D + Math.sin(angle) * distance;
			double lookY = origin.getY() + 1.0D + hunter.getRandom().nextDouble() * 1.5D;
			hunter.getLookControl().setLookAt(lookX, lookY, lookZ, 30.0F, 30.0F);
			hunter.getPersistentData().putLong(TAG_NEXT_LOOK, gameTime + 40L + hunter.getRandom().nextInt(100));
		}

		long nextMove = hunter.getPersistentData().getLong(TAG_NEXT_MOVE);
		if (gameTime < nextMove)
			return;
		// A new path is chosen only once the current one is finished, so a walk already under way
		// is never cut short.
		if (!hunter.getNavigation().isDone())
			return;

		boolean searcher = ROLE_SEARCH.equals(role);
		int minDistance = searcher ? SEARCH_MOVE_MIN : WATCH_MOVE_MIN;
		int maxDistance = searcher ? SEARCH_MOVE_MAX : WATCH_MOVE_MAX;
		BlockPos destination = findInvestigationMovementPosition(level, origin, minDistance, maxDistance, hunter.getRandom());

		if (destination != null)
			hunter.getNavigation().moveTo(destination.getX() + 0.5D, destination.getY(), destination.getZ() + 0.5D,
					searcher ? 0.72D : 0.58D);

		// The delay is reset even when no destination was found, so a failed search retries later
		// rather than on every pass. Searchers wait 80..199 ticks and watchers 140..299.
		long delay = searcher ? 80L + hunter.getRandom().nextInt(120) : 140L + hunter.getRandom().nextInt(160);
		hunter.getPersistentData().putLong(TAG_NEXT_MOVE, gameTime + delay);
	}

	/**
	 * Makes up to 12 tries on safe village ground around the origin, with no visibility test. It
	 * returns null if every try fails.
	 */
	private static BlockPos findInvestigationMovementPosition(ServerLevel level, BlockPos origin, int minDistance,
			int maxDistance, RandomSource random) {
		for (int attempt = 0; attempt < 12; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minDistance + random.nextInt(Math.max(1, maxDistance - minDistance + 1));
			int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate))
				continue;
			if (!level.isVillage(candidate))
				continue;

			return candidate;
		}

		return null;
	}

	private static void playInvestigationSound(ServerLevel level, BlockPos eventCenter) {
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.cloth.step"));
		// Plays only if the registry lookup gives a non-null sound. The volume is 0.16 and the
		// pitch 0.88..1.0.
		if (sound == null)
			return;

		level.playSound(null, eventCenter, sound, SoundSource.NEUTRAL,
				0.16F, 0.88F + level.random.nextFloat() * 0.12F);
	}

	/**
	 * The first loop only checks whether anyone non-spectating is within 24 blocks, so no dialogue
	 * is generated when nobody can hear it. The dialogue is generated once, and every listener in
	 * range gets the same lines in chat, in grey, with a speaker prefix.
	 */
	private static void sendInvestigationDialogue(ServerLevel level, BlockPos eventCenter) {
		double radiusSqr = VOICE_RADIUS * VOICE_RADIUS;
		boolean listener = false;
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator())
				continue;
			if (player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D,
					eventCenter.getZ() + 0.5D) <= radiusSqr) {
				listener = true;
				break;
			}
		}
		if (!listener)
			return;

		String[] dialogue = PublicSafetyVillageMessages.getDialogue(level, eventCenter, level.random);

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator())
				continue;

			double distanceSqr = player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D,
					eventCenter.getZ() + 0.5D);
			if (distanceSqr > radiusSqr)
				continue;

			for (String line : dialogue) {
				player.displayClientMessage(Component.literal("<Devil Hunter> " + line).withStyle(ChatFormatting.GRAY), false);
			}
		}
	}

	/**
	 * The tested point is the block centre 1.25 blocks above the feet. It counts as hidden unless
	 * some non-spectator within 48 blocks currently sees it.
	 */
	private static boolean isSpawnHiddenFromNearbyPlayers(ServerLevel level, BlockPos spawnPos) {
		Vec3 target = new Vec3(spawnPos.getX() + 0.5D, spawnPos.getY() + 1.25D, spawnPos.getZ() + 0.5D);
		double radiusSqr = VISIBILITY_CHECK_RADIUS * VISIBILITY_CHECK_RADIUS;

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator())
				continue;
			if (player.distanceToSqr(target.x, target.y, target.z) > radiusSqr)
				continue;

			if (isPointCurrentlyVisibleToPlayer(level, player, target))
				return false;
		}

		return true;
	}

	/**
	 * An eye almost on the point counts as visible. A point outside the view cone counts as hidden
	 * without any ray test. For example, a point straight behind the player gives a dot of -1.
	 * Otherwise a ray against block colliders, ignoring fluids, must reach the point without a hit
	 * for it to count as visible.
	 */
	private static boolean isPointCurrentlyVisibleToPlayer(ServerLevel level, ServerPlayer player, Vec3 target) {
		Vec3 eye = player.getEyePosition();
		Vec3 direction = target.subtract(eye);
		if (direction.lengthSqr() <= 0.0001D)
			return true;

		direction = direction.normalize();
		Vec3 look = player.getLookAngle().normalize();
		if (look.dot(direction) < VIEW_CONE_DOT)
			return false;

		HitResult hit = level.clip(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		return hit.getType() == HitResult.Type.MISS;
	}

	/**
	 * Needs the position inside the world border and in a loaded chunk before any block or fluid
	 * read. The feet and head blocks must be fluid-free and non-colliding, and the floor must have
	 * a sturdy top face.
	 */
	private static boolean isSafeGroundPosition(ServerLevel level, BlockPos feetPos) {
		if (!level.getWorldBorder().isWithinBounds(feetPos))
			return false;
		if (!level.hasChunkAt(feetPos))
			return false;

		BlockPos headPos = feetPos.above();
		BlockPos floorPos = feetPos.below();

		if (!level.getFluidState(feetPos).isEmpty())
			return false;
		if (!level.getFluidState(headPos).isEmpty())
			return false;

		if (!level.getBlockState(feetPos).getCollisionShape(level, feetPos).isEmpty())
			return false;
		if (!level.getBlockState(headPos).getCollisionShape(level, headPos).isEmpty())
			return false;

		return level.getBlockState(floorPos).isFaceSturdy(level, floorPos, Direction.UP);
	}

	/**
	 * AABB(center) inflated by the radius is a cube, not a sphere. Any flagged hunter counts,
	 * whatever its event type.
	 */
	private static boolean hasWorldEventNearby(ServerLevel level, BlockPos center, double radius) {
		AABB area = new AABB(center).inflate(radius);
		return !level.getEntitiesOfClass(DevilHunterEntity.class, area,
				hunter -> hunter.getPersistentData().getBoolean(TAG_EVENT_HUNTER)).isEmpty();
	}

	/**
	 * Compared by reference, so a new server instance in the same process starts with an empty
	 * cooldown list.
	 */
	private static void resetRuntimeStateIfServerChanged(MinecraftServer server) {
		if (cooldownServer == server)
			return;

		VILLAGE_COOLDOWNS.clear();
		cooldownServer = server;
	}

	private static void cleanupVillageCooldowns(long gameTime) {
		VILLAGE_COOLDOWNS.removeIf(cooldown -> cooldown.until() <= gameTime);
	}

	/**
	 * Compares horizontal distance only and ignores Y. Expired entries are skipped here, because
	 * cleanup runs only on 20-tick passes.
	 */
	private static boolean isVillageOnCooldown(BlockPos villageCenter, long gameTime) {
		double radius = PublicSafetyWorldEventCore.getVillageTerritorialCooldown().radius();
		double radiusSqr = radius * radius;

		for (VillageCooldown cooldown : VILLAGE_COOLDOWNS) {
			if (cooldown.until() <= gameTime)
				continue;

			double dx = cooldown.center().getX() - villageCenter.getX();
			double dz = cooldown.center().getZ() - villageCenter.getZ();
			if (dx * dx + dz * dz <= radiusSqr)
				return true;
		}

		return false;
	}

	/**
	 * The duration is the policy minimum plus a spread drawn from 0..randomRange inclusive.
	 * floorMod keeps the spread non-negative for negative random longs. For example, a minimum of
	 * 6000 with a range of 2000 gives 6000..8000 ticks. immutable() keeps the stored centre from
	 * changing if a mutable position was passed in.
	 */
	private static void addVillageCooldown(BlockPos villageCenter, long gameTime, RandomSource random) {
		PublicSafetyWorldEventCore.TerritorialCooldownPolicy policy =
				PublicSafetyWorldEventCore.getVillageTerritorialCooldown();
		long randomRange = Math.max(0L, policy.randomRange());
		long spread = randomRange <= 0L ? 0L : Math.floorMod(random.nextLong(), randomRange + 1L);
		long duration = Math.max(0L, policy.minimum()) + spread;
		VILLAGE_COOLDOWNS.add(new VillageCooldown(villageCenter.immutable(), gameTime + duration));
	}

	/**
	 * Returns true when the hunter is gone or has just been removed. A hard expiry of zero or less
	 * means the tag is missing, so the incident is interrupted rather than exited. A hunter with a
	 * target, or with a player nearby, can stay past both expiries. The soft check uses 80 blocks
	 * and the hard check 64. Each hunter is judged on its own, so the pair may leave at different
	 * times.
	 */
	private static boolean cleanupHunterIfNeeded(ServerLevel level, DevilHunterEntity hunter) {
		if (hunter == null || hunter.isRemoved())
			return true;

		long gameTime = level.getGameTime();
		long softExpire = hunter.getPersistentData().getLong(TAG_SOFT_EXPIRE);
		long hardExpire = hunter.getPersistentData().getLong(TAG_HARD_EXPIRE);

		if (hardExpire <= 0L) {
			interruptIncident(level, hunter);
			hunter.discard();
			return true;
		}

		if (softExpire > 0L && gameTime >= softExpire
				&& hunter.getTarget() == null
				&& !hasPlayerWithin(level, hunter.blockPosition(), 80.0D)) {
			recordIncidentExit(level, hunter);
			hunter.discard();
			return true;
		}

		if (gameTime >= hardExpire
				&& hunter.getTarget() == null
				&& !hasPlayerWithin(level, hunter.blockPosition(), 64.0D)) {
			recordIncidentExit(level, hunter);
			hunter.discard();
			return true;
		}

		return false;
	}

	private static void touchIncident(ServerLevel level, DevilHunterEntity hunter) {
		UUID eventId = getEventId(hunter);
		if (eventId == null)
			return;
		PublicSafetyIncidentRegistry.touchVillageInvestigation(level, eventId);
	}

	/**
	 * Skipped for dead hunters, unlike interruptIncident, so only living hunters report an exit.
	 */
	private static void recordIncidentExit(ServerLevel level, DevilHunterEntity hunter) {
		if (hunter == null || !hunter.isAlive())
			return;
		UUID eventId = getEventId(hunter);
		if (eventId == null)
			return;
		PublicSafetyIncidentRegistry.recordVillageInvestigationExit(level, eventId);
	}

	private static void interruptIncident(ServerLevel level, DevilHunterEntity hunter) {
		UUID eventId = getEventId(hunter);
		if (eventId == null)
			return;
		PublicSafetyIncidentRegistry.interruptVillageInvestigation(level, eventId);
	}

	/**
	 * Returns null for a missing or malformed id, which makes the incident helpers do nothing.
	 */
	private static UUID getEventId(DevilHunterEntity hunter) {
		if (hunter == null)
			return null;
		String value = hunter.getPersistentData().getString(TAG_EVENT_ID);
		if (value == null || value.isEmpty())
			return null;
		try {
			return UUID.fromString(value);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Measures spherical distance to the block centre and ignores spectators.
	 */
	private static boolean hasPlayerWithin(ServerLevel level, BlockPos pos, double radius) {
		double radiusSqr = radius * radius;
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator())
				continue;
			if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= radiusSqr)
				return true;
		}
		return false;
	}

	/**
	 * Missing origin tags read as 0, giving a position at 0,0,0.
	 */
	private static BlockPos getEventOrigin(DevilHunterEntity hunter) {
		return new BlockPos(
				hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_X),
				hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_Y),
				hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_Z)
		);
	}


	/**
	 * Keeps the overworld and village-proximity checks, but skips the alive and spectator checks,
	 * the cooldown list, the spawn policy and the nearby-event check. It registers no cooldown.
	 * Setting close narrows the first spawn to 5..10 blocks from the player.
	 */
	public static int spawnDebugInvestigation(ServerPlayer player, boolean close) {
		if (player == null)
			return 0;

		ServerLevel level = player.serverLevel();
		if (level.dimension() != Level.OVERWORLD)
			return 0;

		if (!level.isCloseToVillage(player.blockPosition(), VILLAGE_PROXIMITY_SECTIONS))
			return 0;

		BlockPos villageCenter = findVillagePositionNearPlayer(level, player, player.getRandom());
		if (villageCenter == null)
			return 0;

		int minDistance = close ? DEBUG_MIN_DISTANCE : NORMAL_MIN_DISTANCE;
		int maxDistance = close ? DEBUG_MAX_DISTANCE : NORMAL_MAX_DISTANCE;
		BlockPos firstSpawn = findHiddenVillageSpawnPosition(level, player, minDistance, maxDistance, player.getRandom());
		if (firstSpawn == null)
			return 0;

		return spawnInvestigation(level, player, villageCenter, firstSpawn, true);
	}

	/**
	 * Interrupts the incident once per hunter, so a full pair interrupts the same event twice. It
	 * returns the number of hunters discarded.
	 */
	public static int clearNearbyInvestigations(ServerPlayer player, double radius) {
		if (player == null)
			return 0;

		ServerLevel level = player.serverLevel();
		AABB area = player.getBoundingBox().inflate(radius);
		List<DevilHunterEntity> hunters = level.getEntitiesOfClass(DevilHunterEntity.class, area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
						&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE)));

		int removed = 0;
		for (DevilHunterEntity hunter : hunters) {
			interruptIncident(level, hunter);
			hunter.discard();
			removed++;
		}

		return removed;
	}

	/**
	 * Counts hunters flagged with this event type inside the player's box inflated by radius.
	 */
	public static int countNearbyInvestigationHunters(ServerPlayer player, double radius) {
		if (player == null)
			return 0;

		ServerLevel level = player.serverLevel();
		AABB area = player.getBoundingBox().inflate(radius);
		return level.getEntitiesOfClass(DevilHunterEntity.class, area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
						&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE))).size();
	}

	/**
	 * Delegates to the core scheduler for this event type.
	 */
	public static long getRemainingNaturalAttemptTicks(ServerPlayer player) {
		return PublicSafetyWorldEventCore.getRemainingNaturalAttemptTicks(
				player, PublicSafetyWorldEventCore.WorldEventType.VILLAGE_INVESTIGATION);
	}

	/**
	 * Returns the longest remaining village cooldown near the player, in server ticks.
	 * This is informational only and does not bypass the cooldown.
	 */
	public static long getNearbyVillageCooldownTicks(ServerPlayer player) {
		if (player == null)
			return 0L;

		long gameTime = player.serverLevel().getGameTime();
		double radius = PublicSafetyWorldEventCore.getVillageTerritorialCooldown().radius();
		double radiusSqr = radius * radius;
		long highestRemaining = 0L;

		// Entries that have expired but not yet been cleaned give a negative remainder, which the
		// max calls clamp to zero. Distance uses the player's exact X/Z against the stored block
		// coordinates, ignoring Y.
		for (VillageCooldown cooldown : VILLAGE_COOLDOWNS) {
			double dx = cooldown.center().getX() - player.getX();
			double dz = cooldown.center().getZ() - player.getZ();
			if (dx * dx + dz * dz > radiusSqr)
				continue;

			long remaining = cooldown.until() - gameTime;
			highestRemaining = Math.max(highestRemaining, remaining);
		}

		return Math.max(0L, highestRemaining);
	}
}
