/*
 * Spawns a pair of Devil Hunter entities near recently resolved Public Safety incidents, then
 * moves them, has them speak, and removes them while they stay loaded. On each server tick that
 * falls on the policy's interval, onServerTick first manages existing aftermath hunters and then
 * tries to create new ones. Creation picks incidents near overworld players and derives an
 * aftermath type from the incident's type and outcome. It then finds two safe positions hidden
 * from nearby players and writes all scene state into each hunter's persistent data under a shared
 * aftermath id. Management regroups loaded hunters by that id, expires them against tick
 * deadlines, schedules look and walk targets, and sends one dialogue exchange per group. A
 * per-level in-memory map holds retry times for incidents whose spawn attempt did not succeed.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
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
 * Creates local Devil Hunter street-routine spots after resolved Public Safety incidents.
 *
 * Devil Hunt, ruins investigation, village investigation, and hunter patrol incidents are all supported through
 * dedicated source policies. Cleanup/management code only runs against loaded aftermath hunters.
 */
@EventBusSubscriber(modid = "chainsawman")
public final class PublicSafetyAftermath {
	/**
	 * Written to TAG_EVENT_TYPE on every hunter spawned here. isAftermathHunter checks this value
	 * to decide which Devil Hunters this class manages.
	 */
	public static final String EVENT_TYPE = "PUBLIC_SAFETY_AFTERMATH";
	/**
	 * A second accepted event type value. isAftermathHunter also claims hunters carrying it, so
	 * they are grouped, expired and moved like the others, although nothing in this class writes
	 * it.
	 */
	private static final String LEGACY_DEVIL_HUNT_EVENT_TYPE = "DEVIL_HUNT_AFTERMATH";
	/**
	 * Set true on each spawned hunter. hasWorldEventNearby treats any living entity with this flag
	 * or TAG_EVENT_HUNTER as an existing scene that blocks a new one nearby.
	 */
	private static final String TAG_EVENT_ENTITY = "WorldEventEntity";

	/**
	 * Required by isAftermathHunter in addition to a matching TAG_EVENT_TYPE value.
	 */
	private static final String TAG_EVENT_HUNTER = "WorldEventHunter";
	private static final String TAG_EVENT_TYPE = "WorldEventType";
	/**
	 * Holds the random aftermath id shared by both hunters of one scene.
	 * collectLoadedAftermathGroups groups hunters by it.
	 */
	private static final String TAG_EVENT_ID = "WorldEventId";
	/**
	 * Origin coordinates are stored as three ints and rebuilt by getEventOrigin. A missing tag
	 * reads back as 0, so such a hunter centres its behaviour on 0,0,0.
	 */
	private static final String TAG_EVENT_ORIGIN_X = "WorldEventOriginX";
	private static final String TAG_EVENT_ORIGIN_Y = "WorldEventOriginY";
	private static final String TAG_EVENT_ORIGIN_Z = "WorldEventOriginZ";
	/**
	 * Absolute game times, not durations. For example, a SUCCESSFUL_HUNT created at tick 10000
	 * stores 12400 as soft expiry and 14800 as hard expiry.
	 */
	private static final String TAG_CREATED_AT = "WorldEventCreatedAt";
	private static final String TAG_SOFT_EXPIRE = "WorldEventSoftExpire";
	private static final String TAG_HARD_EXPIRE = "WorldEventHardExpire";
	private static final String TAG_EVENT_ROLE = "WorldEventRole";
	/**
	 * Absolute game times of the next look and the next move. Both are unset at spawn, so they
	 * read as 0 and the first managed pass acts at once.
	 */
	private static final String TAG_NEXT_LOOK = "WorldEventNextLook";
	private static final String TAG_NEXT_MOVE = "WorldEventNextMove";
	/**
	 * Snapshot of the source incident, copied at spawn so that dialogue can rebuild an
	 * AftermathContext from the entity alone without querying the registry again.
	 */
	private static final String TAG_SOURCE_INCIDENT_ID = "AftermathSourceIncidentId";
	private static final String TAG_SOURCE_INCIDENT_TYPE = "AftermathSourceIncidentType";
	private static final String TAG_AFTERMATH_TYPE = "AftermathType";
	private static final String TAG_AFTERMATH_GOAL = "AftermathGoal";
	private static final String TAG_SOURCE_OUTCOME = "AftermathSourceOutcome";
	private static final String TAG_SOURCE_HUNTERS_STARTED = "AftermathHuntersStarted";
	private static final String TAG_SOURCE_HUNTERS_SURVIVED = "AftermathHuntersSurvived";
	private static final String TAG_SOURCE_HUNTER_DEATHS = "AftermathHunterDeaths";
	private static final String TAG_SOURCE_PLAYER_PARTICIPATED = "AftermathPlayerParticipated";
	/**
	 * Only written for DEVIL_HUNT incidents; getAftermathContext reads it back only for that
	 * incident type.
	 */
	private static final String TAG_SOURCE_DEVIL_TYPE = "AftermathDevilType";

	/**
	 * Written only when a ruins incident carries RuinsInvestigationDetails. The spawn mode tag
	 * also drives look range and walk destinations for ruins hunters after a reload.
	 */
	private static final String TAG_SOURCE_RUIN_TYPE = "AftermathRuinType";
	private static final String TAG_SOURCE_RUINS_CONTEXT = "AftermathRuinsInvestigationContext";
	private static final String TAG_SOURCE_RUINS_MOTIVE = "AftermathRuinsMotive";
	private static final String TAG_SOURCE_RUINS_SPAWN_MODE = "AftermathRuinsSpawnMode";
	private static final String TAG_SOURCE_RUINS_SIGNATURE = "AftermathRuinsStructureSignature";

	/**
	 * Distinguishes "no village center" from a real center at 0,0,0. getVillageSourceContext
	 * returns null unless this flag is true.
	 */
	private static final String TAG_SOURCE_VILLAGE_HAS_CENTER = "AftermathVillageHasCenter";
	private static final String TAG_SOURCE_VILLAGE_X = "AftermathVillageX";
	private static final String TAG_SOURCE_VILLAGE_Y = "AftermathVillageY";
	private static final String TAG_SOURCE_VILLAGE_Z = "AftermathVillageZ";

	/**
	 * Set on every hunter in a group once dialogue is sent, so trySendDialogue speaks at most once
	 * per group.
	 */
	private static final String TAG_DIALOGUE_SENT = "AftermathDialogueSent";

	/**
	 * Role strings for the two hunters of a scene. getMovementSpeed and getMovementDelay treat
	 * SEARCH and INSPECTOR as active roles; LEAD, GUARD and WATCH move slower and wait longer.
	 */
	private static final String ROLE_LEAD = "LEAD";
	private static final String ROLE_SEARCH = "SEARCH";
	private static final String ROLE_INSPECTOR = "INSPECTOR";
	private static final String ROLE_GUARD = "GUARD";
	private static final String ROLE_WATCH = "WATCH";

	/**
	 * Kind of scene to stage. The name prefix maps back to the incident type in
	 * getSourceIncidentType, and each value has its own goal, durations, look delay, speed and
	 * movement delay.
	 */
	public enum AftermathType {
		SUCCESSFUL_HUNT,
		CASUALTY,
		RECOVERY,
		RUINS_FOLLOW_UP,
		RUINS_EVIDENCE_REVIEW,
		RUINS_SECONDARY_SEARCH,
		RUINS_TEAM_RECOVERY,
		VILLAGE_AREA_RECHECK,
		VILLAGE_TEAM_RECOVERY,
		PATROL_CASUALTY_FOLLOW_UP,
		PATROL_MISSING_TEAM
	}

	/**
	 * Matched one-to-one with AftermathType through getGoalForAftermathType and stored on the
	 * hunter as a string.
	 */
	public enum AftermathGoal {
		VERIFY_HUNT_SCENE,
		ASSESS_HUNT_CASUALTIES,
		RECOVER_HUNT_TEAM,
		RECHECK_RUINS_SITE,
		REVIEW_RUINS_EVIDENCE,
		SEARCH_RUINS_PERIMETER,
		RECOVER_RUINS_TEAM,
		RECHECK_VILLAGE_AREA,
		RECOVER_VILLAGE_TEAM,
		CHECK_PATROL_CASUALTY,
		LOCATE_MISSING_PATROL
	}

	/**
	 * Ruins details copied from the hunter's tags for dialogue.
	 */
	public record RuinsSourceContext(
			String ruinType,
			String investigationContext,
			String motive,
			String spawnMode,
			String structureSignature
	) {
		/**
		 * Normalises every field, so null or blank inputs become "unknown" and consumers never see
		 * null here.
		 */
		public RuinsSourceContext {
			ruinType = safeContextString(ruinType);
			investigationContext = safeContextString(investigationContext);
			motive = safeContextString(motive);
			spawnMode = safeContextString(spawnMode);
			structureSignature = safeContextString(structureSignature);
		}
	}

	/**
	 * Optional village center; a null center is kept as null.
	 */
	public record VillageSourceContext(BlockPos villageCenter) {
		/**
		 * A non-null center is stored as an immutable BlockPos, so later changes to a mutable
		 * position passed in don't alter the record.
		 */
		public VillageSourceContext {
			if (villageCenter != null) {
				villageCenter = villageCenter.immutable();
			}
		}
	}

	/**
	 * Read-only view of one scene, built from a hunter's persistent data in getAftermathContext
	 * and passed to PublicSafetyAftermathMessages.getDialogue. ruins is non-null only for ruins
	 * incidents, and village only for village incidents with a stored center.
	 */
	public record AftermathContext(
			UUID incidentId,
			PublicSafetyIncidentRegistry.IncidentType incidentType,
			AftermathType type,
			AftermathGoal goal,
			PublicSafetyIncidentRegistry.IncidentOutcome sourceOutcome,
			int huntersStarted,
			int huntersSurvived,
			int hunterDeaths,
			boolean playerParticipated,
			String devilType,
			RuinsSourceContext ruins,
			VillageSourceContext village
	) {
		public boolean isDevilHunt() {
			return incidentType == PublicSafetyIncidentRegistry.IncidentType.DEVIL_HUNT;
		}

		public boolean isRuinsInvestigation() {
			return incidentType == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION;
		}

		public boolean isVillageInvestigation() {
			return incidentType == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION;
		}

		public boolean isHunterPatrol() {
			return incidentType == PublicSafetyIncidentRegistry.IncidentType.HUNTER_PATROL;
		}
	}

	/**
	 * Maps null and blank to "unknown". Ruins type and spawn mode switches therefore fall to their
	 * default branch rather than throwing on null.
	 */
	private static String safeContextString(String value) {
		return value == null || value.isBlank() ? "unknown" : value;
	}

	/**
	 * Next allowed attempt time per incident, per level. WeakHashMap keys let an entry go once its
	 * level is unreachable. The map is memory-only, so pending retries start over after a restart.
	 */
	private static final Map<ServerLevel, Map<UUID, Long>> NEXT_INCIDENT_ATTEMPT = new WeakHashMap<>();

	/**
	 * Dialogue needs at least this many live hunters in a group; spawning always creates exactly
	 * two.
	 */
	private static final int AFTERMATH_HUNTER_COUNT = 2;
	/**
	 * The first hunter is placed 3 to 12 blocks from the scene origin, and the companion 2 to 5
	 * blocks from the first hunter.
	 */
	private static final int FIRST_SPAWN_MIN_DISTANCE = 3;
	private static final int FIRST_SPAWN_MAX_DISTANCE = 12;
	private static final int COMPANION_MIN_DISTANCE = 2;
	private static final int COMPANION_MAX_DISTANCE = 5;
	/**
	 * Number of random samples before a position finder gives up and returns null, which fails the
	 * whole spawn.
	 */
	private static final int FIRST_POSITION_ATTEMPTS = 48;
	private static final int COMPANION_POSITION_ATTEMPTS = 32;
	private static final double VISIBILITY_CHECK_RADIUS = 128.0D;
	/**
	 * Cosine of the half-angle of the view cone. acos(0.55) is about 56.6 degrees, so a point
	 * counts as in view only when it lies within roughly 113 degrees of the look direction.
	 */
	private static final double VIEW_CONE_DOT = 0.55D;

	/**
	 * Durations in game ticks (20 per second), added to the creation time. For example, 2400 ticks
	 * is two minutes before soft expiry for a successful hunt, and 4800 ticks is four minutes
	 * before hard expiry.
	 */
	private static final long SUCCESS_SOFT_DURATION = 2400L;
	private static final long SUCCESS_HARD_DURATION = 4800L;
	private static final long CASUALTY_SOFT_DURATION = 3000L;
	private static final long CASUALTY_HARD_DURATION = 6000L;
	private static final long RECOVERY_SOFT_DURATION = 3600L;
	private static final long RECOVERY_HARD_DURATION = 7200L;

	private static final long RUINS_FOLLOW_UP_SOFT_DURATION = 3000L;
	private static final long RUINS_FOLLOW_UP_HARD_DURATION = 6000L;
	private static final long RUINS_EVIDENCE_SOFT_DURATION = 3600L;
	private static final long RUINS_EVIDENCE_HARD_DURATION = 7200L;
	/**
	 * Secondary search is the one pair where the hard duration is not double the soft one: 4200
	 * versus 7800 ticks.
	 */
	private static final long RUINS_SEARCH_SOFT_DURATION = 4200L;
	private static final long RUINS_SEARCH_HARD_DURATION = 7800L;
	private static final long RUINS_RECOVERY_SOFT_DURATION = 4200L;
	private static final long RUINS_RECOVERY_HARD_DURATION = 8400L;

	private static final long VILLAGE_RECHECK_SOFT_DURATION = 3000L;
	private static final long VILLAGE_RECHECK_HARD_DURATION = 6000L;
	private static final long VILLAGE_RECOVERY_SOFT_DURATION = 3600L;
	private static final long VILLAGE_RECOVERY_HARD_DURATION = 7200L;

	private static final long PATROL_CASUALTY_SOFT_DURATION = 3000L;
	private static final long PATROL_CASUALTY_HARD_DURATION = 6000L;
	private static final long PATROL_MISSING_SOFT_DURATION = 3600L;
	private static final long PATROL_MISSING_HARD_DURATION = 7200L;

	/**
	 * Expired hunters are removed only when no non-spectator player is within 56 blocks of them.
	 */
	private static final double CLEANUP_PLAYER_RADIUS = 56.0D;
	/**
	 * Half-size added to each player's bounding box when searching for loaded aftermath hunters.
	 * Hunters farther from every player are neither moved nor cleaned up.
	 */
	private static final double MANAGEMENT_SCAN_RADIUS = 192.0D;
	/**
	 * A group's dialogue is sent only when a player is within 24 blocks of the scene origin, and
	 * it is sent only to such players.
	 */
	private static final double VOICE_RADIUS = 24.0D;

	private PublicSafetyAftermath() {
	}

	/**
	 * Runs after each server tick. All work is gated by the aftermath policy and by the overworld
	 * game time.
	 */
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		if (server == null) {
			return;
		}

		// When the policy is disabled, existing hunters are neither managed nor cleaned up.
		if (!PublicSafetyWorldEventCore.getAftermathPolicy().enabled()) {
			return;
		}

		PublicSafetyWorldEventCore.AftermathPolicy policy = PublicSafetyWorldEventCore.getAftermathPolicy();
		// Clamped to at least 1 so that floorMod never divides by zero. With an interval of 20,
		// overworld time 1240 runs the pass and 1241 does not.
		long tickInterval = Math.max(1L, policy.tickInterval());
		if (Math.floorMod(server.overworld().getGameTime(), tickInterval) != 0L) {
			return;
		}

		// Management runs before creation, so hunters discarded this pass no longer count in
		// hasWorldEventNearby when new scenes are placed.
		manageLoadedAftermaths(server);
		tryCreateAftermaths(server);
	}

	/**
	 * For each non-spectator overworld player, collects nearby incidents and tries to stage at
	 * most one scene per incident per pass. Each outcome either marks the incident consumed,
	 * schedules a retry, or leaves it for a later pass.
	 */
	private static void tryCreateAftermaths(MinecraftServer server) {
		// Shared across all players in this pass, so an incident near several players is attempted
		// only once.
		Set<UUID> attemptedIncidents = new HashSet<>();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player.isSpectator()) {
				continue;
			}

			ServerLevel level = player.serverLevel();
			if (level.dimension() != Level.OVERWORLD) {
				continue;
			}

			long gameTime = level.getGameTime();
			// Candidates come from every incident type whose source policy is enabled, searched
			// around this player's block position.
			List<PublicSafetyIncidentRegistry.IncidentSnapshot> candidates = collectSupportedAftermathCandidates(level, player.blockPosition());

			for (PublicSafetyIncidentRegistry.IncidentSnapshot incident : candidates) {
				// add returns false for an id already seen this pass, which skips it.
				if (!attemptedIncidents.add(incident.id())) {
					continue;
				}

				// A null type means the outcome yields no scene. The incident is skipped without a
				// retry, so it is simply tested again on later passes.
				AftermathType aftermathType = chooseAftermathType(incident);
				if (aftermathType == null) {
					continue;
				}

				// An incident that is too young is skipped without scheduling a retry and becomes
				// eligible once its delay passes. An incident that is too old is dropped for good.
				// A pending retry time defers the attempt.
				if (!isIncidentOldEnough(incident, gameTime) || isIncidentTooOld(incident, gameTime) || !canAttemptIncidentNow(level, incident.id(), gameTime)) {
					continue;
				}

				BlockPos incidentPos = getSceneOrigin(incident);
				// The scene chunk isn't loaded, so position checks can't be made yet; retry after
				// the policy's failed-attempt delay.
				if (!level.hasChunkAt(incidentPos)) {
					scheduleRetry(level, incident.id(), gameTime);
					continue;
				}

				if (PublicSafetyWorldEventCore.isWorldEventPositionBlocked(level, incidentPos)) {
					// Blocked position: permanently skip instead of retrying forever.
					PublicSafetyIncidentRegistry.markAftermathConsumed(level, incident.id());
					clearRetry(level, incident.id());
					continue;
				}

				// Another event entity within the exclusion radius defers this scene instead of
				// stacking two scenes together.
				if (hasWorldEventNearby(level, incidentPos, PublicSafetyWorldEventCore.getAftermathPolicy().eventExclusionRadius())) {
					scheduleRetry(level, incident.id(), gameTime);
					continue;
				}

				// Success consumes the incident so it is not staged twice. Failure, for example
				// when no hidden position was found, retries later.
				boolean spawned = spawnAftermath(level, incident, aftermathType);
				if (spawned) {
					PublicSafetyIncidentRegistry.markAftermathConsumed(level, incident.id());
					clearRetry(level, incident.id());
				} else {
					scheduleRetry(level, incident.id(), gameTime);
				}
			}
		}
	}

	/**
	 * Concatenates registry candidates per enabled incident type in enum order. Resolution state
	 * and outcome are filtered later by chooseAftermathType.
	 */
	private static List<PublicSafetyIncidentRegistry.IncidentSnapshot> collectSupportedAftermathCandidates(ServerLevel level, BlockPos center) {
		List<PublicSafetyIncidentRegistry.IncidentSnapshot> result = new ArrayList<>();
		double triggerRadius = PublicSafetyWorldEventCore.getAftermathPolicy().triggerRadius();

		for (PublicSafetyIncidentRegistry.IncidentType type : PublicSafetyIncidentRegistry.IncidentType.values()) {
			PublicSafetyWorldEventCore.AftermathSourcePolicy policy = PublicSafetyWorldEventCore.getAftermathSourcePolicy(type);
			if (!policy.enabled()) {
				continue;
			}

			result.addAll(PublicSafetyIncidentRegistry.findAftermathCandidates(level, center, triggerRadius, type));
		}

		return result;
	}

	/**
	 * Returns null for a null or unresolved incident or a disabled source policy; otherwise
	 * dispatches on incident type. The switch covers every IncidentType, so adding a type requires
	 * a branch here.
	 */
	private static AftermathType chooseAftermathType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident == null || !incident.isResolved()) {
			return null;
		}

		PublicSafetyWorldEventCore.AftermathSourcePolicy sourcePolicy = PublicSafetyWorldEventCore.getAftermathSourcePolicy(incident.type());
		if (!sourcePolicy.enabled()) {
			return null;
		}

		return switch (incident.type()) {
			case DEVIL_HUNT -> chooseDevilHuntAftermathType(incident);
			case RUINS_INVESTIGATION -> chooseRuinsAftermathType(incident);
			case VILLAGE_INVESTIGATION -> chooseVillageAftermathType(incident);
			case HUNTER_PATROL -> choosePatrolAftermathType(incident);
		};
	}

	/**
	 * A hunters' win or a player resolution with survivors becomes CASUALTY if anyone died, else
	 * SUCCESSFUL_HUNT. A devil win, or a player resolution with no survivors, becomes RECOVERY.
	 * For example, PLAYER_RESOLVED with 2 survivors and 1 death gives CASUALTY.
	 */
	private static AftermathType chooseDevilHuntAftermathType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		return switch (incident.outcome()) {
			case HUNTERS_WIN -> incident.hunterDeaths() > 0 ? AftermathType.CASUALTY : AftermathType.SUCCESSFUL_HUNT;
			case DEVIL_WIN -> AftermathType.RECOVERY;
			case PLAYER_RESOLVED -> {
				if (incident.huntersSurvived() <= 0) {
					yield AftermathType.RECOVERY;
				}
				yield incident.hunterDeaths() > 0 ? AftermathType.CASUALTY : AftermathType.SUCCESSFUL_HUNT;
			}
			default -> null;
		};
	}

	/**
	 * Killed or disrupted investigations send a recovery team. Completed ones choose by the
	 * recorded investigation context, and other outcomes stage nothing.
	 */
	private static AftermathType chooseRuinsAftermathType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		return switch (incident.outcome()) {
			case HUNTERS_KILLED, DISRUPTED -> AftermathType.RUINS_TEAM_RECOVERY;
			case COMPLETED -> chooseCompletedRuinsAftermathType(incident);
			default -> null;
		};
	}

	private static AftermathType chooseVillageAftermathType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		return switch (incident.outcome()) {
			case HUNTERS_KILLED, DISRUPTED -> AftermathType.VILLAGE_TEAM_RECOVERY;
			case COMPLETED -> AftermathType.VILLAGE_AREA_RECHECK;
			default -> null;
		};
	}

	/**
	 * Patrols with no deaths stage nothing, whatever the outcome. With deaths, HUNTERS_KILLED
	 * gives a missing-team search and DISRUPTED a casualty follow-up.
	 */
	private static AftermathType choosePatrolAftermathType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident.hunterDeaths() <= 0) {
			return null;
		}

		return switch (incident.outcome()) {
			case HUNTERS_KILLED -> AftermathType.PATROL_MISSING_TEAM;
			case DISRUPTED -> AftermathType.PATROL_CASUALTY_FOLLOW_UP;
			default -> null;
		};
	}

	/**
	 * Groups the investigation context strings: evidence-like findings lead to an evidence review,
	 * and signs of recent activity lead to a secondary search. Unlisted, blank, or missing
	 * contexts and non-ruins details fall back to RUINS_FOLLOW_UP.
	 */
	private static AftermathType chooseCompletedRuinsAftermathType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident.details() instanceof PublicSafetyIncidentRegistry.RuinsInvestigationDetails ruins) {
			String context = safeContextString(ruins.investigationContext());
			return switch (context) {
				case "SEALED_CHAMBER", "OLD_REMAINS", "MISSING_LOOT", "TRAP_TAMPERING", "UNKNOWN_MARKINGS",
						"BURIED_REMAINS", "ABANDONED_CACHE", "STRANGE_RESIDUE", "HEAT_DAMAGE", "DISTURBED_OBSIDIAN" ->
						AftermathType.RUINS_EVIDENCE_REVIEW;
				case "RECENT_ACTIVITY", "DISTURBED_INTERIOR", "OLD_DEVIL_ACTIVITY", "RECENT_EXCAVATION", "RECENT_USE" ->
						AftermathType.RUINS_SECONDARY_SEARCH;
				default -> AftermathType.RUINS_FOLLOW_UP;
			};
		}

		return AftermathType.RUINS_FOLLOW_UP;
	}

	/**
	 * A negative resolvedAt means no resolution time and never qualifies. Otherwise the time since
	 * resolution must reach this incident's required delay.
	 */
	private static boolean isIncidentOldEnough(PublicSafetyIncidentRegistry.IncidentSnapshot incident, long gameTime) {
		if (incident.resolvedAt() < 0L) {
			return false;
		}

		long requiredDelay = getRequiredIncidentDelay(incident);
		return gameTime - incident.resolvedAt() >= requiredDelay;
	}

	/**
	 * Treats a missing resolution time as too old, so the caller drops such incidents. The limit
	 * is the policy's maximum incident age, counted in ticks since resolution.
	 */
	private static boolean isIncidentTooOld(PublicSafetyIncidentRegistry.IncidentSnapshot incident, long gameTime) {
		if (incident.resolvedAt() < 0L) {
			return true;
		}

		return gameTime - incident.resolvedAt() > PublicSafetyWorldEventCore.getAftermathPolicy().maximumIncidentAge();
	}

	/**
	 * Delay = policy minimum + a per-incident spread in [0, randomDelay]. The spread is derived
	 * from the UUID bits and type ordinal rather than the RNG, so every pass computes the same
	 * delay for the same incident. For example, minimum 1200 and random 600 give 1200 +
	 * floorMod(mixed, 601), between 1200 and 1800.
	 */
	private static long getRequiredIncidentDelay(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident == null) {
			return 0L;
		}

		PublicSafetyWorldEventCore.AftermathSourcePolicy policy = PublicSafetyWorldEventCore.getAftermathSourcePolicy(incident.type());
		long minimum = Math.max(0L, policy.minimumDelay());
		long randomRange = Math.max(0L, policy.randomDelay());

		if (incident.id() == null || randomRange <= 0L) {
			return minimum;
		}

		// XORs both UUID halves and shifts the type ordinal into the upper half. floorMod keeps
		// the result non-negative even when mixed is negative.
		long mixed = incident.id().getMostSignificantBits() ^ incident.id().getLeastSignificantBits() ^ ((long) incident.type().ordinal() << 32);
		long spread = Math.floorMod(mixed, randomRange + 1L);
		return minimum + spread;
	}

	/**
	 * Village incidents with a recorded center are staged at the village center; every other
	 * incident uses its own position. A null incident maps to BlockPos.ZERO.
	 */
	private static BlockPos getSceneOrigin(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident == null) {
			return BlockPos.ZERO;
		}

		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION
				&& incident.details() instanceof PublicSafetyIncidentRegistry.VillageInvestigationDetails village
				&& village.villageCenter() != null) {
			return village.villageCenter().immutable();
		}

		return incident.position().immutable();
	}

	/**
	 * True when this level has no retry entry for the incident or its scheduled retry time has
	 * been reached.
	 */
	private static boolean canAttemptIncidentNow(ServerLevel level, UUID incidentId, long gameTime) {
		Map<UUID, Long> attempts = NEXT_INCIDENT_ATTEMPT.get(level);
		if (attempts == null) {
			return true;
		}

		Long next = attempts.get(incidentId);
		return next == null || gameTime >= next;
	}

	/**
	 * Creates the level's map on first use. For example, a failed retry delay of 600 after a
	 * failure at tick 5000 blocks attempts until tick 5600.
	 */
	private static void scheduleRetry(ServerLevel level, UUID incidentId, long gameTime) {
		NEXT_INCIDENT_ATTEMPT
				.computeIfAbsent(level, ignored -> new HashMap<>())
				.put(incidentId, gameTime + PublicSafetyWorldEventCore.getAftermathPolicy().failedAttemptRetry());
	}

	/**
	 * Drops the level's map once it is empty, so levels without pending retries keep no entry.
	 */
	private static void clearRetry(ServerLevel level, UUID incidentId) {
		Map<UUID, Long> attempts = NEXT_INCIDENT_ATTEMPT.get(level);
		if (attempts == null) {
			return;
		}

		attempts.remove(incidentId);
		if (attempts.isEmpty()) {
			NEXT_INCIDENT_ATTEMPT.remove(level);
		}
	}

	/**
	 * Validates the origin, finds two positions, builds both hunters, and only then adds them to
	 * the level. Any failure returns false and leaves no hunter behind, so the caller can retry
	 * cleanly.
	 */
	private static boolean spawnAftermath(
			ServerLevel level,
			PublicSafetyIncidentRegistry.IncidentSnapshot incident,
			AftermathType aftermathType) {
		BlockPos origin = getSceneOrigin(incident);
		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, origin)) {
			return false;
		}

		RandomSource random = level.random;

		// The first position is sampled around the scene origin and must be hidden from nearby
		// players.
		BlockPos firstSpawn = findFirstSpawnPosition(level, origin, incident, random);
		if (firstSpawn == null) {
			return false;
		}
		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, firstSpawn)) {
			return false;
		}

		// The companion position is sampled around the first hunter but still limited by its
		// distance from the origin.
		BlockPos secondSpawn = findCompanionSpawnPosition(level, firstSpawn, origin, incident, random);
		if (secondSpawn == null) {
			return false;
		}
		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, secondSpawn)) {
			return false;
		}

		// A fresh random id links the two hunters into one group; the source incident id is stored
		// separately.
		UUID aftermathId = UUID.randomUUID();
		long gameTime = level.getGameTime();
		long softExpire = gameTime + getSoftDuration(aftermathType);
		long hardExpire = gameTime + getHardDuration(aftermathType);

		// The first hunter leads Devil Hunt and patrol scenes, inspects ruins, and searches
		// villages. The second searches, guards or watches respectively.
		String firstRole = switch (incident.type()) {
			case DEVIL_HUNT, HUNTER_PATROL -> ROLE_LEAD;
			case RUINS_INVESTIGATION -> ROLE_INSPECTOR;
			case VILLAGE_INVESTIGATION -> ROLE_SEARCH;
		};

		String secondRole = switch (incident.type()) {
			case DEVIL_HUNT, HUNTER_PATROL -> ROLE_SEARCH;
			case RUINS_INVESTIGATION -> ROLE_GUARD;
			case VILLAGE_INVESTIGATION -> ROLE_WATCH;
		};

		DevilHunterEntity firstHunter = createPreparedHunter(
				level,
				firstSpawn,
				origin,
				aftermathId,
				incident,
				aftermathType,
				firstRole,
				gameTime,
				softExpire,
				hardExpire);

		if (firstHunter == null) {
			return false;
		}

		DevilHunterEntity secondHunter = createPreparedHunter(
				level,
				secondSpawn,
				origin,
				aftermathId,
				incident,
				aftermathType,
				secondRole,
				gameTime,
				softExpire,
				hardExpire);

		// The first hunter was created but never added to the level, so discarding it only drops
		// the unused object.
		if (secondHunter == null) {
			if (!firstHunter.isRemoved()) {
				firstHunter.discard();
			}
			return false;
		}

		// Both are added before either result is checked. If one add fails, both are discarded
		// below so that no half team remains.
		boolean firstAdded = level.addFreshEntity(firstHunter);
		boolean secondAdded = level.addFreshEntity(secondHunter);

		if (firstAdded && secondAdded) {
			return true;
		}

		if (!firstHunter.isRemoved()) {
			firstHunter.discard();
		}
		if (!secondHunter.isRemoved()) {
			secondHunter.discard();
		}

		return false;
	}

	/**
	 * Creates one hunter at the block center with a random yaw and finalises it as an EVENT spawn.
	 * Returns null when no usable hunter results within the allowed attempts.
	 */
	private static DevilHunterEntity createPreparedHunter(
			ServerLevel level,
			BlockPos spawnPos,
			BlockPos origin,
			UUID aftermathId,
			PublicSafetyIncidentRegistry.IncidentSnapshot incident,
			AftermathType aftermathType,
			String role,
			long createdAt,
			long softExpire,
			long hardExpire) {
		// Ruins scenes may not use a captain, so they reroll up to six hunters; every other type
		// gets a single attempt.
		boolean requiresNonCaptain = incident.type() == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION;
		int creationAttempts = requiresNonCaptain ? 6 : 1;

		for (int attempt = 0; attempt < creationAttempts; attempt++) {
			DevilHunterEntity hunter = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
			if (hunter == null) {
				continue;
			}

			hunter.moveTo(
					spawnPos.getX() + 0.5D,
					spawnPos.getY(),
					spawnPos.getZ() + 0.5D,
					level.random.nextFloat() * 360.0F,
					0.0F);

			// Runs before the checks below because the captain flag is only read afterwards, from
			// the finalised hunter's persistent data.
			hunter.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);

			if (hunter.isRemoved() || !hunter.isAlive()) {
				if (!hunter.isRemoved()) {
					hunter.discard();
				}
				continue;
			}

			// Rejects a hunter whose bounding box would overlap blocks or entities at this spot.
			if (!level.noCollision(hunter, hunter.getBoundingBox())) {
				hunter.discard();
				continue;
			}

			if (requiresNonCaptain && hunter.getPersistentData().getBoolean("captain")) {
				hunter.discard();
				continue;
			}

			prepareAftermathHunterData(
					hunter,
					origin,
					aftermathId,
					incident,
					aftermathType,
					role,
					createdAt,
					softExpire,
					hardExpire);
			return hunter;
		}

		return null;
	}

	/**
	 * Writes every tag that later management, cleanup and dialogue read back. Both hunters of a
	 * scene receive identical data apart from the role.
	 */
	private static void prepareAftermathHunterData(
			DevilHunterEntity hunter,
			BlockPos origin,
			UUID aftermathId,
			PublicSafetyIncidentRegistry.IncidentSnapshot incident,
			AftermathType aftermathType,
			String role,
			long createdAt,
			long softExpire,
			long hardExpire) {
		hunter.getPersistentData().putBoolean(TAG_EVENT_ENTITY, true);
		hunter.getPersistentData().putBoolean(TAG_EVENT_HUNTER, true);
		hunter.getPersistentData().putString(TAG_EVENT_TYPE, EVENT_TYPE);
		hunter.getPersistentData().putString(TAG_EVENT_ID, aftermathId.toString());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_X, origin.getX());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Y, origin.getY());
		hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Z, origin.getZ());
		hunter.getPersistentData().putLong(TAG_CREATED_AT, createdAt);
		hunter.getPersistentData().putLong(TAG_SOFT_EXPIRE, softExpire);
		hunter.getPersistentData().putLong(TAG_HARD_EXPIRE, hardExpire);
		hunter.getPersistentData().putString(TAG_EVENT_ROLE, role);

		hunter.getPersistentData().putString(TAG_SOURCE_INCIDENT_ID, incident.id().toString());
		hunter.getPersistentData().putString(TAG_SOURCE_INCIDENT_TYPE, incident.type().name());
		hunter.getPersistentData().putString(TAG_AFTERMATH_TYPE, aftermathType.name());
		hunter.getPersistentData().putString(TAG_AFTERMATH_GOAL, getGoalForAftermathType(aftermathType).name());
		hunter.getPersistentData().putString(TAG_SOURCE_OUTCOME, incident.outcome().name());
		hunter.getPersistentData().putInt(TAG_SOURCE_HUNTERS_STARTED, incident.huntersStarted());
		hunter.getPersistentData().putInt(TAG_SOURCE_HUNTERS_SURVIVED, incident.huntersSurvived());
		hunter.getPersistentData().putInt(TAG_SOURCE_HUNTER_DEATHS, incident.hunterDeaths());
		hunter.getPersistentData().putBoolean(TAG_SOURCE_PLAYER_PARTICIPATED, incident.playerParticipated());

		writeSourceSpecificData(hunter, incident);

		hunter.getPersistentData().putBoolean(TAG_DIALOGUE_SENT, false);
		// Persistent flag set to true; nothing in this class reads it.
		hunter.getPersistentData().putBoolean("WorldEventNoSpecialLoot", true);

		// Keeps the mob from despawning naturally, so the soft and hard expiry cleanup is what
		// removes these hunters.
		hunter.setPersistenceRequired();
		// Restricts the hunter's home area to the scene origin with a radius chosen by incident
		// type and ruins spawn mode.
		hunter.restrictTo(origin, getRestrictionRadius(incident));
	}

	/**
	 * Adds per-type detail: the devil type for hunts, five ruins strings when ruins details are
	 * present, and village center coordinates plus their flag when a center exists. Patrols get no
	 * extra data.
	 */
	private static void writeSourceSpecificData(
			DevilHunterEntity hunter,
			PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.DEVIL_HUNT) {
			hunter.getPersistentData().putString(TAG_SOURCE_DEVIL_TYPE, incident.devilType());
			return;
		}

		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			if (incident.details() instanceof PublicSafetyIncidentRegistry.RuinsInvestigationDetails ruins) {
				hunter.getPersistentData().putString(TAG_SOURCE_RUIN_TYPE, safeContextString(ruins.ruinType()));
				hunter.getPersistentData().putString(TAG_SOURCE_RUINS_CONTEXT, safeContextString(ruins.investigationContext()));
				hunter.getPersistentData().putString(TAG_SOURCE_RUINS_MOTIVE, safeContextString(ruins.motive()));
				hunter.getPersistentData().putString(TAG_SOURCE_RUINS_SPAWN_MODE, safeContextString(ruins.spawnMode()));
				hunter.getPersistentData().putString(TAG_SOURCE_RUINS_SIGNATURE, safeContextString(ruins.structureSignature()));
			}
			return;
		}

		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION
				&& incident.details() instanceof PublicSafetyIncidentRegistry.VillageInvestigationDetails village
				&& village.villageCenter() != null) {
			BlockPos center = village.villageCenter();
			hunter.getPersistentData().putBoolean(TAG_SOURCE_VILLAGE_HAS_CENTER, true);
			hunter.getPersistentData().putInt(TAG_SOURCE_VILLAGE_X, center.getX());
			hunter.getPersistentData().putInt(TAG_SOURCE_VILLAGE_Y, center.getY());
			hunter.getPersistentData().putInt(TAG_SOURCE_VILLAGE_Z, center.getZ());
		}
	}

	/**
	 * Exhaustive one-to-one mapping. A new AftermathType needs a goal here as well as entries in
	 * every other switch over the type.
	 */
	private static AftermathGoal getGoalForAftermathType(AftermathType type) {
		return switch (type) {
			case SUCCESSFUL_HUNT -> AftermathGoal.VERIFY_HUNT_SCENE;
			case CASUALTY -> AftermathGoal.ASSESS_HUNT_CASUALTIES;
			case RECOVERY -> AftermathGoal.RECOVER_HUNT_TEAM;
			case RUINS_FOLLOW_UP -> AftermathGoal.RECHECK_RUINS_SITE;
			case RUINS_EVIDENCE_REVIEW -> AftermathGoal.REVIEW_RUINS_EVIDENCE;
			case RUINS_SECONDARY_SEARCH -> AftermathGoal.SEARCH_RUINS_PERIMETER;
			case RUINS_TEAM_RECOVERY -> AftermathGoal.RECOVER_RUINS_TEAM;
			case VILLAGE_AREA_RECHECK -> AftermathGoal.RECHECK_VILLAGE_AREA;
			case VILLAGE_TEAM_RECOVERY -> AftermathGoal.RECOVER_VILLAGE_TEAM;
			case PATROL_CASUALTY_FOLLOW_UP -> AftermathGoal.CHECK_PATROL_CASUALTY;
			case PATROL_MISSING_TEAM -> AftermathGoal.LOCATE_MISSING_PATROL;
		};
	}

	/**
	 * Ruins radius depends on spawn mode, from 10 blocks inside to 18 outside, and 16 for an
	 * unknown mode. Villages get 18, patrols 28, and Devil Hunts 20.
	 */
	private static int getRestrictionRadius(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			String mode = getRuinsSpawnMode(incident);
			return switch (mode) {
				case "INSIDE" -> 10;
				case "PORTAL_FRAME" -> 12;
				case "OUTSIDE" -> 18;
				case "EXPOSED_RUIN" -> 14;
				default -> 16;
			};
		}

		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION) {
			return 18;
		}

		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.HUNTER_PATROL) {
			return 28;
		}

		return 20;
	}

	/**
	 * Ticks from creation to soft expiry; getHardDuration gives ticks to hard expiry.
	 */
	private static long getSoftDuration(AftermathType type) {
		return switch (type) {
			case SUCCESSFUL_HUNT -> SUCCESS_SOFT_DURATION;
			case CASUALTY -> CASUALTY_SOFT_DURATION;
			case RECOVERY -> RECOVERY_SOFT_DURATION;
			case RUINS_FOLLOW_UP -> RUINS_FOLLOW_UP_SOFT_DURATION;
			case RUINS_EVIDENCE_REVIEW -> RUINS_EVIDENCE_SOFT_DURATION;
			case RUINS_SECONDARY_SEARCH -> RUINS_SEARCH_SOFT_DURATION;
			case RUINS_TEAM_RECOVERY -> RUINS_RECOVERY_SOFT_DURATION;
			case VILLAGE_AREA_RECHECK -> VILLAGE_RECHECK_SOFT_DURATION;
			case VILLAGE_TEAM_RECOVERY -> VILLAGE_RECOVERY_SOFT_DURATION;
			case PATROL_CASUALTY_FOLLOW_UP -> PATROL_CASUALTY_SOFT_DURATION;
			case PATROL_MISSING_TEAM -> PATROL_MISSING_SOFT_DURATION;
		};
	}

	private static long getHardDuration(AftermathType type) {
		return switch (type) {
			case SUCCESSFUL_HUNT -> SUCCESS_HARD_DURATION;
			case CASUALTY -> CASUALTY_HARD_DURATION;
			case RECOVERY -> RECOVERY_HARD_DURATION;
			case RUINS_FOLLOW_UP -> RUINS_FOLLOW_UP_HARD_DURATION;
			case RUINS_EVIDENCE_REVIEW -> RUINS_EVIDENCE_HARD_DURATION;
			case RUINS_SECONDARY_SEARCH -> RUINS_SEARCH_HARD_DURATION;
			case RUINS_TEAM_RECOVERY -> RUINS_RECOVERY_HARD_DURATION;
			case VILLAGE_AREA_RECHECK -> VILLAGE_RECHECK_HARD_DURATION;
			case VILLAGE_TEAM_RECOVERY -> VILLAGE_RECOVERY_HARD_DURATION;
			case PATROL_CASUALTY_FOLLOW_UP -> PATROL_CASUALTY_HARD_DURATION;
			case PATROL_MISSING_TEAM -> PATROL_MISSING_HARD_DURATION;
		};
	}

	/**
	 * Ruins incidents use the mode-aware ruins finder; all others use the surface finder within 18
	 * blocks of the origin. Both samples are 3 to 12 blocks out, take 48 tries, and require the
	 * spot to be hidden from players.
	 */
	private static BlockPos findFirstSpawnPosition(
			ServerLevel level,
			BlockPos origin,
			PublicSafetyIncidentRegistry.IncidentSnapshot incident,
			RandomSource random) {
		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			return findRuinsSpawnPosition(
					level,
					origin,
					origin,
					getRuinsType(incident),
					getRuinsSpawnMode(incident),
					random,
					FIRST_SPAWN_MIN_DISTANCE,
					FIRST_SPAWN_MAX_DISTANCE,
					FIRST_POSITION_ATTEMPTS,
					true);
		}

		return findSurfaceSpawnPosition(
				level,
				origin,
				origin,
				random,
				FIRST_SPAWN_MIN_DISTANCE,
				FIRST_SPAWN_MAX_DISTANCE,
				FIRST_POSITION_ATTEMPTS,
				18.0D,
				true);
	}

	/**
	 * Anchored on the first hunter at 2 to 5 blocks with 32 tries, while distance limits are still
	 * measured from the scene origin, which keeps the companion near both.
	 */
	private static BlockPos findCompanionSpawnPosition(
			ServerLevel level,
			BlockPos firstSpawn,
			BlockPos origin,
			PublicSafetyIncidentRegistry.IncidentSnapshot incident,
			RandomSource random) {
		if (incident.type() == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			return findRuinsSpawnPosition(
					level,
					firstSpawn,
					origin,
					getRuinsType(incident),
					getRuinsSpawnMode(incident),
					random,
					COMPANION_MIN_DISTANCE,
					COMPANION_MAX_DISTANCE,
					COMPANION_POSITION_ATTEMPTS,
					true);
		}

		return findSurfaceSpawnPosition(
				level,
				firstSpawn,
				origin,
				random,
				COMPANION_MIN_DISTANCE,
				COMPANION_MAX_DISTANCE,
				COMPANION_POSITION_ATTEMPTS,
				18.0D,
				true);
	}

	/**
	 * Chooses a search strategy by the ruins spawn mode. INSIDE ignores the caller's minimum, uses
	 * 1 to at most 6 blocks, and stays within 10 blocks of the origin. EXPOSED_RUIN and
	 * PORTAL_FRAME cap the distance at 8. OUTSIDE and unknown modes use the surface finder.
	 */
	private static BlockPos findRuinsSpawnPosition(
			ServerLevel level,
			BlockPos anchor,
			BlockPos incidentOrigin,
			String ruinType,
			String spawnMode,
			RandomSource random,
			int minimumDistance,
			int maximumDistance,
			int attempts,
			boolean requireHidden) {
		return switch (spawnMode) {
			case "INSIDE" -> findSameLayerSpawnPosition(
					level,
					anchor,
					incidentOrigin,
					ruinType,
					random,
					1,
					Math.min(maximumDistance, 6),
					attempts,
					10.0D,
					requireHidden);
			case "EXPOSED_RUIN" -> findExposedRuinsSpawnPosition(
					level,
					anchor,
					incidentOrigin,
					random,
					minimumDistance,
					Math.min(maximumDistance, 8),
					attempts,
					requireHidden);
			case "PORTAL_FRAME" -> findPortalFrameSpawnPosition(
					level,
					anchor,
					incidentOrigin,
					random,
					minimumDistance,
					Math.min(maximumDistance, 8),
					attempts,
					requireHidden);
			case "OUTSIDE" -> findSurfaceSpawnPosition(
					level,
					anchor,
					incidentOrigin,
					random,
					minimumDistance,
					maximumDistance,
					attempts,
					18.0D,
					requireHidden);
			default -> findSurfaceSpawnPosition(
					level,
					anchor,
					incidentOrigin,
					random,
					minimumDistance,
					maximumDistance,
					attempts,
					18.0D,
					requireHidden);
		};
	}

	/**
	 * Samples a random angle and distance around the anchor and takes the top of the column as
	 * feet height. The candidate must be near the incident origin, on safe ground and, if
	 * requested, out of view. Returns null when every attempt fails.
	 */
	private static BlockPos findSurfaceSpawnPosition(
			ServerLevel level,
			BlockPos anchor,
			BlockPos incidentOrigin,
			RandomSource random,
			int minimumDistance,
			int maximumDistance,
			int attempts,
			double maxDistanceFromIncident,
			boolean requireHidden) {
		// Keeps the nextInt bound positive if a caller passes a maximum below the minimum.
		int safeMaximum = Math.max(minimumDistance, maximumDistance);

		for (int attempt = 0; attempt < attempts; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			// Inclusive range: minimum 3 and maximum 12 give 3 + nextInt(10), so 3 to 12. Rounding
			// x and z to whole blocks means the actual offset can differ slightly from this
			// distance.
			int distance = minimumDistance + random.nextInt(safeMaximum - minimumDistance + 1);
			int x = anchor.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = anchor.getZ() + (int) Math.round(Math.sin(angle) * distance);

			// Only used to test whether the column's chunk is loaded; its Y value doesn't matter
			// for that test.
			BlockPos columnCheck = new BlockPos(x, incidentOrigin.getY(), z);
			if (!level.hasChunkAt(columnCheck)) {
				continue;
			}

			// This heightmap gives the first free Y above the highest motion-blocking non-leaf
			// block, so hunters stand on terrain or roofs, not inside leaves.
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			// Distance is measured from the incident origin rather than the anchor, so a companion
			// can't drift beyond the limit by chaining off the first hunter.
			if (!isWithinHorizontalDistance(candidate, incidentOrigin, maxDistanceFromIncident)) {
				continue;
			}

			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}

			if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * Searches for standing room near the origin's own height instead of the heightmap, so a
	 * covered floor inside a structure can be chosen. Trap checks for the ruin type apply
	 * afterwards.
	 */
	private static BlockPos findSameLayerSpawnPosition(
			ServerLevel level,
			BlockPos anchor,
			BlockPos incidentOrigin,
			String ruinType,
			RandomSource random,
			int minimumDistance,
			int maximumDistance,
			int attempts,
			double maxDistanceFromIncident,
			boolean requireHidden) {
		int safeMaximum = Math.max(minimumDistance, maximumDistance);

		for (int attempt = 0; attempt < attempts; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minimumDistance + random.nextInt(safeMaximum - minimumDistance + 1);
			int x = anchor.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = anchor.getZ() + (int) Math.round(Math.sin(angle) * distance);

			BlockPos columnCheck = new BlockPos(x, incidentOrigin.getY(), z);
			if (!level.hasChunkAt(columnCheck)) {
				continue;
			}

			// Scans up to 3 blocks above and below the origin height in the sampled column.
			BlockPos candidate = findSafeFeetNearY(level, x, z, incidentOrigin.getY(), 3);
			if (candidate == null || Math.abs(candidate.getY() - incidentOrigin.getY()) > 4) {
				continue;
			}

			if (!isWithinHorizontalDistance(candidate, incidentOrigin, maxDistanceFromIncident)) {
				continue;
			}

			if (!isRuinsInteriorSafe(level, candidate, ruinType)) {
				continue;
			}

			if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * Surface sampling within 14 blocks of the origin. It rejects standing on suspicious gravel
	 * and requires ruin-like blocks within 5 blocks horizontally and 2 vertically.
	 */
	private static BlockPos findExposedRuinsSpawnPosition(
			ServerLevel level,
			BlockPos anchor,
			BlockPos incidentOrigin,
			RandomSource random,
			int minimumDistance,
			int maximumDistance,
			int attempts,
			boolean requireHidden) {
		int safeMaximum = Math.max(minimumDistance, maximumDistance);

		for (int attempt = 0; attempt < attempts; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minimumDistance + random.nextInt(safeMaximum - minimumDistance + 1);
			int x = anchor.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = anchor.getZ() + (int) Math.round(Math.sin(angle) * distance);

			BlockPos columnCheck = new BlockPos(x, incidentOrigin.getY(), z);
			if (!level.hasChunkAt(columnCheck)) {
				continue;
			}

			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isWithinHorizontalDistance(candidate, incidentOrigin, 14.0D)) {
				continue;
			}
			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}

			BlockState floor = level.getBlockState(candidate.below());
			if (floor.is(Blocks.SUSPICIOUS_GRAVEL)) {
				continue;
			}

			if (!hasTrailRuinsMarkerNearby(level, candidate, 5)) {
				continue;
			}

			if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * Looks up to 6 blocks above or below the origin height. The spot must be free of heat
	 * hazards, within 14 blocks of the origin, and within 6 blocks of obsidian or crying obsidian.
	 */
	private static BlockPos findPortalFrameSpawnPosition(
			ServerLevel level,
			BlockPos anchor,
			BlockPos incidentOrigin,
			RandomSource random,
			int minimumDistance,
			int maximumDistance,
			int attempts,
			boolean requireHidden) {
		int safeMaximum = Math.max(minimumDistance, maximumDistance);

		for (int attempt = 0; attempt < attempts; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minimumDistance + random.nextInt(safeMaximum - minimumDistance + 1);
			int x = anchor.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = anchor.getZ() + (int) Math.round(Math.sin(angle) * distance);

			BlockPos columnCheck = new BlockPos(x, incidentOrigin.getY(), z);
			if (!level.hasChunkAt(columnCheck)) {
				continue;
			}

			BlockPos candidate = findSafeFeetNearY(level, x, z, incidentOrigin.getY(), 6);
			if (candidate == null) {
				continue;
			}
			if (!isWithinHorizontalDistance(candidate, incidentOrigin, 14.0D)) {
				continue;
			}
			if (!isRuinedPortalSafe(level, candidate)) {
				continue;
			}
			if (!hasPortalFrameNearby(level, candidate, 6)) {
				continue;
			}
			if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * Checks the reference height first and then alternates above and below. For reference 40 and
	 * radius 3 the order is 40, 41, 39, 42, 38, 43, 37, so at equal distance the higher spot wins.
	 */
	private static BlockPos findSafeFeetNearY(ServerLevel level, int x, int z, int referenceY, int verticalRadius) {
		for (int offset = 0; offset <= verticalRadius; offset++) {
			if (offset == 0) {
				BlockPos candidate = new BlockPos(x, referenceY, z);
				if (isSafeGroundPosition(level, candidate)) {
					return candidate;
				}
				continue;
			}

			BlockPos upper = new BlockPos(x, referenceY + offset, z);
			if (isSafeGroundPosition(level, upper)) {
				return upper;
			}

			BlockPos lower = new BlockPos(x, referenceY - offset, z);
			if (isSafeGroundPosition(level, lower)) {
				return lower;
			}
		}

		return null;
	}

	/**
	 * Compares squared horizontal distance and ignores Y. The half-block offsets cancel out. With
	 * radius 18, dx 10 and dz 15 give 325, which exceeds 324 and is rejected.
	 */
	private static boolean isWithinHorizontalDistance(BlockPos position, BlockPos center, double radius) {
		double dx = (position.getX() + 0.5D) - (center.getX() + 0.5D);
		double dz = (position.getZ() + 0.5D) - (center.getZ() + 0.5D);
		return dx * dx + dz * dz <= radius * radius;
	}

	/**
	 * Reads the ruin type from the live incident details. The DevilHunterEntity overload reads the
	 * same value back from tags after spawn.
	 */
	private static String getRuinsType(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident != null && incident.details() instanceof PublicSafetyIncidentRegistry.RuinsInvestigationDetails ruins) {
			return safeContextString(ruins.ruinType());
		}

		return "unknown";
	}

	private static String getRuinsSpawnMode(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
		if (incident != null && incident.details() instanceof PublicSafetyIncidentRegistry.RuinsInvestigationDetails ruins) {
			return safeContextString(ruins.spawnMode());
		}

		return "unknown";
	}

	/**
	 * Adds trap checks on top of the ground test for two known ruin types. Desert pyramids reject
	 * TNT within 3 blocks horizontally and 5 vertically, and stone pressure plates within 2 and 3.
	 * Jungle temples reject tripwire, hooks and dispensers within 3. Other types need only safe
	 * ground.
	 */
	private static boolean isRuinsInteriorSafe(ServerLevel level, BlockPos candidate, String ruinType) {
		if (!isSafeGroundPosition(level, candidate)) {
			return false;
		}

		if ("DESERT_PYRAMID".equals(ruinType)) {
			if (hasBlockNearby(level, candidate, Blocks.TNT, 3, 5)) {
				return false;
			}

			if (hasBlockNearby(level, candidate, Blocks.STONE_PRESSURE_PLATE, 2, 3)) {
				return false;
			}
		}

		if ("JUNGLE_TEMPLE".equals(ruinType)) {
			if (hasBlockNearby(level, candidate, Blocks.TRIPWIRE, 3, 3)) {
				return false;
			}

			if (hasBlockNearby(level, candidate, Blocks.TRIPWIRE_HOOK, 3, 3)) {
				return false;
			}

			if (hasBlockNearby(level, candidate, Blocks.DISPENSER, 3, 3)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Brute-force box scan of (2h+1) by (2v+1) by (2h+1) blocks; for TNT that is 7 by 11 by 7, or
	 * 539 checks. Unloaded positions are skipped and count as not containing the block.
	 */
	private static boolean hasBlockNearby(ServerLevel level, BlockPos center, Block block, int horizontalRadius, int verticalRadius) {
		for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
			for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
				for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
					BlockPos check = center.offset(dx, dy, dz);
					if (!level.hasChunkAt(check)) {
						continue;
					}

					if (level.getBlockState(check).is(block)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	private static boolean hasTrailRuinsMarkerNearby(ServerLevel level, BlockPos center, int radius) {
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -2; dy <= 2; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos check = center.offset(dx, dy, dz);
					if (!level.hasChunkAt(check)) {
						continue;
					}

					BlockState state = level.getBlockState(check);
					if (isTrailRuinsMarkerBlock(state)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Matches a fixed set of stone, brick and gravel blocks, plus any block whose registry path
	 * contains "terracotta", which covers plain, coloured and glazed variants.
	 */
	private static boolean isTrailRuinsMarkerBlock(BlockState state) {
		if (state == null) {
			return false;
		}
		if (state.is(Blocks.COBBLESTONE)
				|| state.is(Blocks.MOSSY_COBBLESTONE)
				|| state.is(Blocks.STONE_BRICKS)
				|| state.is(Blocks.CRACKED_STONE_BRICKS)
				|| state.is(Blocks.MOSSY_STONE_BRICKS)
				|| state.is(Blocks.BRICKS)
				|| state.is(Blocks.MUD_BRICKS)
				|| state.is(Blocks.SUSPICIOUS_GRAVEL)) {
			return true;
		}

		var block = state.getBlock();
		var blockId = BuiltInRegistries.BLOCK.getKey(block);
		if (blockId == null) {
			return false;
		}

		return blockId.getPath().contains("terracotta");
	}

	/**
	 * Scans a cube of side 2r+1; radius 6 means 2197 positions. It returns on the first obsidian
	 * or crying obsidian found.
	 */
	private static boolean hasPortalFrameNearby(ServerLevel level, BlockPos center, int radius) {
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dy = -radius; dy <= radius; dy++) {
				for (int dz = -radius; dz <= radius; dz++) {
					BlockPos check = center.offset(dx, dy, dz);
					if (!level.hasChunkAt(check)) {
						continue;
					}

					BlockState state = level.getBlockState(check);
					if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Rejects magma directly underfoot, and magma, fire, soul fire or lava anywhere in the 5 by 5
	 * by 5 cube around the feet. Unloaded positions in that cube are ignored.
	 */
	private static boolean isRuinedPortalSafe(ServerLevel level, BlockPos candidate) {
		if (!isSafeGroundPosition(level, candidate)) {
			return false;
		}

		BlockState under = level.getBlockState(candidate.below());
		if (under.is(Blocks.MAGMA_BLOCK)) {
			return false;
		}

		for (int dx = -2; dx <= 2; dx++) {
			for (int dy = -2; dy <= 2; dy++) {
				for (int dz = -2; dz <= 2; dz++) {
					BlockPos check = candidate.offset(dx, dy, dz);
					if (!level.hasChunkAt(check)) {
						continue;
					}

					BlockState state = level.getBlockState(check);
					if (state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)) {
						return false;
					}

					// Checks the fluid state separately from the block, so lava counts wherever
					// the position holds a lava fluid state.
					if (!level.getFluidState(check).is(FluidTags.LAVA)) {
						continue;
					}

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The position is the feet block: it must be inside the world border and loaded. Feet and head
	 * blocks need no fluid and no collision, and the block below must have a sturdy top face.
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

	/**
	 * Returns false as soon as one non-spectator player within 128 blocks can see the target. With
	 * no such players the spot counts as hidden.
	 */
	private static boolean isSpawnHiddenFromNearbyPlayers(ServerLevel level, BlockPos spawnPos) {
		// Targets a point 1.25 blocks above the feet so that line of sight is tested against the
		// body rather than the floor.
		Vec3 target = new Vec3(
				spawnPos.getX() + 0.5D,
				spawnPos.getY() + 1.25D,
				spawnPos.getZ() + 0.5D);

		// Squared radius, compared with squared distances to avoid square roots; 128 squared is
		// 16384.
		double radiusSqr = 128.0D * 128.0D;

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(target.x, target.y, target.z) > radiusSqr) {
				continue;
			}

			if (isPointCurrentlyVisibleToPlayer(level, player, target)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * A point counts as visible when it lies inside the view cone and the block ray from the eyes
	 * reaches it without a hit. A target practically at the eyes counts as visible.
	 */
	private static boolean isPointCurrentlyVisibleToPlayer(ServerLevel level, ServerPlayer player, Vec3 target) {
		Vec3 eye = player.getEyePosition();
		Vec3 toTarget = target.subtract(eye);

		double lengthSqr = toTarget.lengthSqr();
		if (lengthSqr <= 0.0001D) {
			return true;
		}

		Vec3 direction = toTarget.normalize();
		Vec3 look = player.getLookAngle().normalize();
		double dot = look.dot(direction);
		// Points behind or beside the view direction count as unseen without a ray cast, which
		// keeps the cost down for players facing away.
		if (dot < VIEW_CONE_DOT) {
			return false;
		}

		// Only block collision shapes stop the ray and fluids are ignored, so a spot behind water
		// is still treated as visible.
		HitResult hit = level.clip(new ClipContext(
				eye,
				target,
				ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE,
				player));

		return hit.getType() == HitResult.Type.MISS;
	}

	/**
	 * The area is a one-block box at center grown by radius on every side, a cube of side 2r+1.
	 * Any living entity flagged by either event tag counts, including entities from other event
	 * types that set those tags.
	 */
	private static boolean hasWorldEventNearby(ServerLevel level, BlockPos center, double radius) {
		AABB area = new AABB(center).inflate(radius);
		List<LivingEntity> existing = level.getEntitiesOfClass(
				LivingEntity.class,
				area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
						|| entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER));
		return !existing.isEmpty();
	}

	/**
	 * Only overworld levels are handled, matching creation. Each group is cleaned up first; the
	 * survivors then move, and the group may speak.
	 */
	private static void manageLoadedAftermaths(MinecraftServer server) {
		for (ServerLevel level : server.getAllLevels()) {
			if (level.dimension() != Level.OVERWORLD) {
				continue;
			}

			Map<UUID, List<DevilHunterEntity>> groups = collectLoadedAftermathGroups(level);

			for (Map.Entry<UUID, List<DevilHunterEntity>> entry : groups.entrySet()) {
				List<DevilHunterEntity> hunters = entry.getValue();

				// Cleanup may discard hunters, so the following loop re-checks removal and life
				// before driving behaviour.
				for (DevilHunterEntity hunter : hunters) {
					cleanupHunterIfNeeded(level, hunter);
				}

				// Only hunters still alive after cleanup are passed to dialogue, so a group
				// reduced to one hunter never speaks.
				List<DevilHunterEntity> alive = new ArrayList<>();
				for (DevilHunterEntity hunter : hunters) {
					if (hunter == null || hunter.isRemoved() || !hunter.isAlive()) {
						continue;
					}
					alive.add(hunter);
					runAftermathBehavior(level, hunter);
				}

				if (alive.isEmpty()) {
					continue;
				}

				trySendDialogue(level, alive);
			}
		}
	}

	/**
	 * Uses one scan box per player. Hunters inside several boxes are collected once, through their
	 * entity UUID. Hunters with a missing or malformed event id are left out entirely, so they are
	 * neither cleaned up nor moved.
	 */
	private static Map<UUID, List<DevilHunterEntity>> collectLoadedAftermathGroups(ServerLevel level) {
		// Insertion order keeps groups and their members in discovery order; trySendDialogue uses
		// the first member as its reference.
		Map<UUID, List<DevilHunterEntity>> groups = new LinkedHashMap<>();
		Set<UUID> collectedHunters = new HashSet<>();

		for (ServerPlayer player : level.players()) {
			AABB area = player.getBoundingBox().inflate(MANAGEMENT_SCAN_RADIUS);
			List<DevilHunterEntity> hunters = level.getEntitiesOfClass(
					DevilHunterEntity.class,
					area,
					PublicSafetyAftermath::isAftermathHunter);

			for (DevilHunterEntity hunter : hunters) {
				if (!collectedHunters.add(hunter.getUUID())) {
					continue;
				}

				UUID eventId = getEventId(hunter);
				if (eventId == null) {
					continue;
				}

				groups.computeIfAbsent(eventId, ignored -> new ArrayList<>()).add(hunter);
			}
		}

		return groups;
	}

	/**
	 * Requires the event-hunter flag and one of the two accepted event type strings. Other Devil
	 * Hunters, including those from other world events, are ignored.
	 */
	private static boolean isAftermathHunter(DevilHunterEntity hunter) {
		if (hunter == null) {
			return false;
		}

		if (!hunter.getPersistentData().getBoolean(TAG_EVENT_HUNTER)) {
			return false;
		}

		String eventType = hunter.getPersistentData().getString(TAG_EVENT_TYPE);
		return EVENT_TYPE.equals(eventType)
				|| LEGACY_DEVIL_HUNT_EVENT_TYPE.equals(eventType);
	}

	/**
	 * Does nothing while the hunter has a target or its "inCombat" flag is set, so combat AI isn't
	 * overridden. Otherwise it refreshes the gaze on its own timer and picks a new walk target
	 * when the move timer has passed and navigation is idle.
	 */
	private static void runAftermathBehavior(ServerLevel level, DevilHunterEntity hunter) {
		if (hunter == null || hunter.isRemoved() || !hunter.isAlive()) {
			return;
		}

		if (hunter.getTarget() != null) {
			return;
		}

		if (hunter.getPersistentData().getBoolean("inCombat")) {
			return;
		}

		// Origin comes from stored tags rather than the entity's restriction, so it survives
		// reloads even if the restriction does not.
		BlockPos origin = getEventOrigin(hunter);
		AftermathType type = getAftermathType(hunter);
		if (type == null) {
			return;
		}

		PublicSafetyIncidentRegistry.IncidentType sourceType = getSourceIncidentType(hunter);
		if (sourceType == null) {
			return;
		}

		long gameTime = level.getGameTime();

		long nextLook = hunter.getPersistentData().getLong(TAG_NEXT_LOOK);
		if (gameTime >= nextLook) {
			performAftermathLook(hunter, origin, sourceType, type);
			// The next look time is rescheduled from now, so looks happen at most once per delay
			// even when passes are sparse.
			hunter.getPersistentData().putLong(TAG_NEXT_LOOK, gameTime + getLookDelay(hunter, type));
		}

		long nextMove = hunter.getPersistentData().getLong(TAG_NEXT_MOVE);
		if (gameTime < nextMove) {
			return;
		}

		// Waits until the current path is finished; the move timer stays expired, so the next pass
		// after arrival chooses again.
		if (!hunter.getNavigation().isDone()) {
			return;
		}

		String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);
		BlockPos destination = findBehaviorDestination(level, hunter, origin, sourceType, type, role, hunter.getRandom());
		if (destination != null) {
			hunter.getNavigation().moveTo(
					destination.getX() + 0.5D,
					destination.getY(),
					destination.getZ() + 0.5D,
					getMovementSpeed(type, role));
		}

		// Scheduled even when no destination was found, so a failed search waits a full delay
		// before trying again.
		hunter.getPersistentData().putLong(TAG_NEXT_MOVE, gameTime + getMovementDelay(hunter, type, role));
	}

	/**
	 * Looks at a random point around the scene origin, between 1.5 and 1.5 + max blocks away
	 * horizontally and 0.5 to 2 blocks above the origin's Y. Ruins hunters take the range from
	 * spawn mode, others from aftermath type.
	 */
	private static void performAftermathLook(
			DevilHunterEntity hunter,
			BlockPos origin,
			PublicSafetyIncidentRegistry.IncidentType sourceType,
			AftermathType type) {
		double maxDistance;

		if (sourceType == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			String spawnMode = getRuinsSpawnMode(hunter);
			maxDistance = switch (spawnMode) {
				case "INSIDE" -> 4.0D;
				case "EXPOSED_RUIN" -> 7.0D;
				case "PORTAL_FRAME" -> 6.0D;
				case "OUTSIDE" -> 8.0D;
				default -> 6.0D;
			};
		} else {
			// The ruins cases keep this switch exhaustive over AftermathType; hunters whose source
			// is a ruins incident take the branch above.
			maxDistance = switch (type) {
				case SUCCESSFUL_HUNT -> 6.0D;
				case CASUALTY -> 5.0D;
				case RECOVERY -> 10.0D;
				case RUINS_FOLLOW_UP, RUINS_EVIDENCE_REVIEW, RUINS_SECONDARY_SEARCH, RUINS_TEAM_RECOVERY -> 6.0D;
				case VILLAGE_AREA_RECHECK -> 8.0D;
				case VILLAGE_TEAM_RECOVERY -> 10.0D;
				case PATROL_CASUALTY_FOLLOW_UP -> 9.0D;
				case PATROL_MISSING_TEAM -> 12.0D;
			};
		}

		double angle = hunter.getRandom().nextDouble() * Math.PI * 2.0D;
		// For example, an INSIDE ruins hunter looks 1.5 to 5.5 blocks from the origin.
		double distance = 1.5D + hunter.getRandom().nextDouble() * maxDistance;

		double lookX = origin.getX() + 0.5D + Math.cos(angle) * distance;
		double lookZ = origin.getZ() + 0.5D + Math.sin(angle) * distance;
		double lookY = origin.getY() + 0.5D + hunter.getRandom().nextDouble() * 1.5D;

		hunter.getLookControl().setLookAt(lookX, lookY, lookZ, 30.0F, 30.0F);
	}

	/**
	 * Delay = base + nextInt(random) in ticks. A SUCCESSFUL_HUNT waits 55 to 144 ticks. Because
	 * management only runs on the policy interval, the actual spacing is rounded up to that
	 * interval.
	 */
	private static long getLookDelay(DevilHunterEntity hunter, AftermathType type) {
		int base = switch (type) {
			case SUCCESSFUL_HUNT -> 55;
			case CASUALTY -> 70;
			case RECOVERY -> 45;
			case RUINS_FOLLOW_UP -> 65;
			case RUINS_EVIDENCE_REVIEW -> 50;
			case RUINS_SECONDARY_SEARCH -> 45;
			case RUINS_TEAM_RECOVERY -> 55;
			case VILLAGE_AREA_RECHECK -> 60;
			case VILLAGE_TEAM_RECOVERY -> 50;
			case PATROL_CASUALTY_FOLLOW_UP -> 55;
			case PATROL_MISSING_TEAM -> 45;
		};

		int random = switch (type) {
			case SUCCESSFUL_HUNT -> 90;
			case CASUALTY -> 110;
			case RECOVERY -> 80;
			case RUINS_FOLLOW_UP -> 100;
			case RUINS_EVIDENCE_REVIEW -> 85;
			case RUINS_SECONDARY_SEARCH -> 80;
			case RUINS_TEAM_RECOVERY -> 95;
			case VILLAGE_AREA_RECHECK -> 100;
			case VILLAGE_TEAM_RECOVERY -> 90;
			case PATROL_CASUALTY_FOLLOW_UP -> 90;
			case PATROL_MISSING_TEAM -> 80;
		};

		return base + hunter.getRandom().nextInt(random);
	}

	/**
	 * Routes to a per-incident-type destination finder; Devil Hunts and any other type use the
	 * hunt finder.
	 */
	private static BlockPos findBehaviorDestination(
			ServerLevel level,
			DevilHunterEntity hunter,
			BlockPos origin,
			PublicSafetyIncidentRegistry.IncidentType sourceType,
			AftermathType type,
			String role,
			RandomSource random) {
		if (sourceType == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			return findRuinsBehaviorDestination(level, hunter, origin, type, role, random);
		}

		if (sourceType == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION) {
			return findVillageBehaviorDestination(level, origin, type, role, random);
		}

		if (sourceType == PublicSafetyIncidentRegistry.IncidentType.HUNTER_PATROL) {
			return findPatrolBehaviorDestination(level, origin, type, role, random);
		}

		return findDevilHuntBehaviorDestination(level, origin, type, role, random);
	}

	/**
	 * Searchers roam farther than the lead, especially in RECOVERY (5 to 12 blocks against 2 to
	 * 6). Uses 20 surface samples within 16 blocks of the origin and doesn't require the spot to
	 * be hidden.
	 */
	private static BlockPos findDevilHuntBehaviorDestination(
			ServerLevel level,
			BlockPos origin,
			AftermathType type,
			String role,
			RandomSource random) {
		boolean searcher = ROLE_SEARCH.equals(role);

		int minDistance;
		int maxDistance;

		switch (type) {
			case SUCCESSFUL_HUNT -> {
				minDistance = searcher ? 3 : 1;
				maxDistance = searcher ? 8 : 4;
			}
			case CASUALTY -> {
				minDistance = searcher ? 2 : 1;
				maxDistance = searcher ? 6 : 3;
			}
			case RECOVERY -> {
				minDistance = searcher ? 5 : 2;
				maxDistance = searcher ? 12 : 6;
			}
			default -> {
				minDistance = 1;
				maxDistance = 5;
			}
		}

		return findSurfaceSpawnPosition(level, origin, origin, random, minDistance, maxDistance, 20, 16.0D, false);
	}

	/**
	 * Inspectors roam farther than guards. Destinations reuse the ruins spawn finder with the
	 * hunter's stored spawn mode, so walk targets follow the same interior, exposed or portal
	 * rules as spawning, without the hiding requirement.
	 */
	private static BlockPos findRuinsBehaviorDestination(
			ServerLevel level,
			DevilHunterEntity hunter,
			BlockPos origin,
			AftermathType type,
			String role,
			RandomSource random) {
		boolean inspector = ROLE_INSPECTOR.equals(role);

		int minDistance;
		int maxDistance;

		switch (type) {
			case RUINS_FOLLOW_UP -> {
				minDistance = inspector ? 2 : 1;
				maxDistance = inspector ? 7 : 4;
			}
			case RUINS_EVIDENCE_REVIEW -> {
				minDistance = 1;
				maxDistance = inspector ? 5 : 3;
			}
			case RUINS_SECONDARY_SEARCH -> {
				minDistance = inspector ? 3 : 1;
				maxDistance = inspector ? 9 : 4;
			}
			case RUINS_TEAM_RECOVERY -> {
				minDistance = inspector ? 3 : 1;
				maxDistance = inspector ? 10 : 5;
			}
			default -> {
				minDistance = 1;
				maxDistance = 5;
			}
		}

		String spawnMode = getRuinsSpawnMode(hunter);

		return findRuinsSpawnPosition(
				level,
				origin,
				origin,
				getRuinsType(hunter),
				spawnMode,
				random,
				minDistance,
				maxDistance,
				20,
				false);
	}

	/**
	 * Searchers roam wider than watchers. Uses the surface finder within 16 blocks of the origin,
	 * which is the village center when one was recorded.
	 */
	private static BlockPos findVillageBehaviorDestination(
			ServerLevel level,
			BlockPos origin,
			AftermathType type,
			String role,
			RandomSource random) {
		boolean searcher = ROLE_SEARCH.equals(role);

		int minDistance;
		int maxDistance;

		switch (type) {
			case VILLAGE_AREA_RECHECK -> {
				minDistance = searcher ? 2 : 1;
				maxDistance = searcher ? 8 : 4;
			}
			case VILLAGE_TEAM_RECOVERY -> {
				minDistance = searcher ? 3 : 1;
				maxDistance = searcher ? 10 : 5;
			}
			default -> {
				minDistance = 1;
				maxDistance = 5;
			}
		}

		return findSurfaceSpawnPosition(level, origin, origin, random, minDistance, maxDistance, 20, 16.0D, false);
	}

	/**
	 * Patrol scenes cover the most ground: a missing-team searcher picks spots 5 to 14 blocks out,
	 * using 24 samples within 18 blocks of the origin.
	 */
	private static BlockPos findPatrolBehaviorDestination(
			ServerLevel level,
			BlockPos origin,
			AftermathType type,
			String role,
			RandomSource random) {
		boolean searcher = ROLE_SEARCH.equals(role);

		int minDistance;
		int maxDistance;

		switch (type) {
			case PATROL_CASUALTY_FOLLOW_UP -> {
				minDistance = searcher ? 3 : 1;
				maxDistance = searcher ? 10 : 5;
			}
			case PATROL_MISSING_TEAM -> {
				minDistance = searcher ? 5 : 2;
				maxDistance = searcher ? 14 : 7;
			}
			default -> {
				minDistance = 1;
				maxDistance = 6;
			}
		}

		return findSurfaceSpawnPosition(level, origin, origin, random, minDistance, maxDistance, 24, 18.0D, false);
	}

	/**
	 * Navigation speed modifier per type; SEARCH and INSPECTOR get the higher value of each pair.
	 */
	private static double getMovementSpeed(AftermathType type, String role) {
		boolean activeRole = ROLE_SEARCH.equals(role) || ROLE_INSPECTOR.equals(role);

		return switch (type) {
			case SUCCESSFUL_HUNT -> activeRole ? 0.62D : 0.50D;
			case CASUALTY -> activeRole ? 0.56D : 0.46D;
			case RECOVERY -> activeRole ? 0.68D : 0.55D;
			case RUINS_FOLLOW_UP -> activeRole ? 0.56D : 0.46D;
			case RUINS_EVIDENCE_REVIEW -> activeRole ? 0.50D : 0.42D;
			case RUINS_SECONDARY_SEARCH -> activeRole ? 0.62D : 0.48D;
			case RUINS_TEAM_RECOVERY -> activeRole ? 0.64D : 0.50D;
			case VILLAGE_AREA_RECHECK -> activeRole ? 0.56D : 0.44D;
			case VILLAGE_TEAM_RECOVERY -> activeRole ? 0.62D : 0.48D;
			case PATROL_CASUALTY_FOLLOW_UP -> activeRole ? 0.62D : 0.50D;
			case PATROL_MISSING_TEAM -> activeRole ? 0.68D : 0.54D;
		};
	}

	/**
	 * Ticks until the next destination choice: base + nextInt(random), depending on type and
	 * whether the role is active. For example, an active RECOVERY hunter waits 80 to 189 ticks,
	 * while a LEAD in the same scene waits 135 to 284.
	 */
	private static long getMovementDelay(DevilHunterEntity hunter, AftermathType type, String role) {
		boolean activeRole = ROLE_SEARCH.equals(role) || ROLE_INSPECTOR.equals(role);

		int base = switch (type) {
			case SUCCESSFUL_HUNT -> activeRole ? 100 : 170;
			case CASUALTY -> activeRole ? 130 : 190;
			case RECOVERY -> activeRole ? 80 : 135;
			case RUINS_FOLLOW_UP -> activeRole ? 120 : 180;
			case RUINS_EVIDENCE_REVIEW -> activeRole ? 145 : 210;
			case RUINS_SECONDARY_SEARCH -> activeRole ? 90 : 160;
			case RUINS_TEAM_RECOVERY -> activeRole ? 95 : 155;
			case VILLAGE_AREA_RECHECK -> activeRole ? 120 : 185;
			case VILLAGE_TEAM_RECOVERY -> activeRole ? 95 : 160;
			case PATROL_CASUALTY_FOLLOW_UP -> activeRole ? 95 : 155;
			case PATROL_MISSING_TEAM -> activeRole ? 80 : 135;
		};

		int random = switch (type) {
			case SUCCESSFUL_HUNT -> activeRole ? 120 : 160;
			case CASUALTY -> activeRole ? 140 : 180;
			case RECOVERY -> activeRole ? 110 : 150;
			case RUINS_FOLLOW_UP -> activeRole ? 130 : 170;
			case RUINS_EVIDENCE_REVIEW -> activeRole ? 150 : 190;
			case RUINS_SECONDARY_SEARCH -> activeRole ? 120 : 170;
			case RUINS_TEAM_RECOVERY -> activeRole ? 125 : 165;
			case VILLAGE_AREA_RECHECK -> activeRole ? 130 : 175;
			case VILLAGE_TEAM_RECOVERY -> activeRole ? 125 : 165;
			case PATROL_CASUALTY_FOLLOW_UP -> activeRole ? 125 : 165;
			case PATROL_MISSING_TEAM -> activeRole ? 110 : 150;
		};

		return base + hunter.getRandom().nextInt(random);
	}

	/**
	 * Sends the group's lines once, only when at least two live hunters are present, none has
	 * spoken yet and none is fighting, and a non-spectator player is within voice range of the
	 * origin.
	 */
	private static void trySendDialogue(ServerLevel level, List<DevilHunterEntity> hunters) {
		if (hunters == null || hunters.size() < AFTERMATH_HUNTER_COUNT) {
			return;
		}

		for (DevilHunterEntity hunter : hunters) {
			// Any single hunter already marked means the group has spoken; a freshly paired group
			// has false on both.
			if (hunter.getPersistentData().getBoolean(TAG_DIALOGUE_SENT)) {
				return;
			}

			if (hunter.getTarget() != null || hunter.getPersistentData().getBoolean("inCombat")) {
				return;
			}
		}

		// Origin and context come from the first hunter only; both hunters carry identical scene
		// data.
		DevilHunterEntity reference = hunters.get(0);
		BlockPos origin = getEventOrigin(reference);

		double radiusSqr = VOICE_RADIUS * VOICE_RADIUS;
		boolean hasListener = false;

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(origin.getX() + 0.5D, origin.getY() + 0.5D, origin.getZ() + 0.5D) <= radiusSqr) {
				hasListener = true;
				break;
			}
		}

		if (!hasListener) {
			return;
		}

		AftermathContext context = getAftermathContext(reference);
		if (context == null) {
			return;
		}

		// Receives an immutable copy of the group list. A null or empty result sends nothing and
		// leaves the flags unset, so another attempt happens on a later pass.
		String[] dialogue = PublicSafetyAftermathMessages.getDialogue(level, origin, context, List.copyOf(hunters), level.random);
		if (dialogue == null || dialogue.length == 0) {
			return;
		}

		// Flags are set before broadcasting, so the group stays marked even when no line is
		// actually sent.
		for (DevilHunterEntity hunter : hunters) {
			hunter.getPersistentData().putBoolean(TAG_DIALOGUE_SENT, true);
		}

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(origin.getX() + 0.5D, origin.getY() + 0.5D, origin.getZ() + 0.5D) > radiusSqr) {
				continue;
			}

			for (String line : dialogue) {
				if (line == null || line.isBlank()) {
					continue;
				}

				// Each non-blank line becomes a gray chat message prefixed with "<Devil Hunter> ";
				// blank lines are skipped.
				Component message = Component.literal("<Devil Hunter> " + line)
						.withStyle(ChatFormatting.GRAY);

				player.displayClientMessage(message, false);
			}
		}
	}

	/**
	 * Never removes a hunter that is targeting or flagged "inCombat". Once it is past soft or hard
	 * expiry, or has no hard expiry stored, it is discarded when no non-spectator player is within
	 * 56 blocks, and otherwise kept until a later pass.
	 */
	private static void cleanupHunterIfNeeded(ServerLevel level, DevilHunterEntity hunter) {
		if (hunter == null || hunter.isRemoved()) {
			return;
		}

		long gameTime = level.getGameTime();
		long softExpire = hunter.getPersistentData().getLong(TAG_SOFT_EXPIRE);
		long hardExpire = hunter.getPersistentData().getLong(TAG_HARD_EXPIRE);

		if (hunter.getTarget() != null || hunter.getPersistentData().getBoolean("inCombat")) {
			return;
		}

		// A missing hard expiry reads as 0, so a hunter without timing data is removed as soon as
		// no player is near.
		if (hardExpire <= 0L) {
			if (!hasPlayerWithin(level, hunter.blockPosition(), CLEANUP_PLAYER_RADIUS)) {
				hunter.discard();
			}
			return;
		}

		// Past soft expiry, the hunter is discarded once players have moved off.
		if (softExpire > 0L && gameTime >= softExpire) {
			if (!hasPlayerWithin(level, hunter.blockPosition(), CLEANUP_PLAYER_RADIUS)) {
				hunter.discard();
				return;
			}
		}

		// Applies the same player rule and covers hunters whose soft expiry is zero or absent.
		if (gameTime >= hardExpire) {
			if (!hasPlayerWithin(level, hunter.blockPosition(), CLEANUP_PLAYER_RADIUS)) {
				hunter.discard();
			}
		}
	}

	/**
	 * Distance is measured to the block center using squared distances; spectators are ignored.
	 */
	private static boolean hasPlayerWithin(ServerLevel level, BlockPos position, double radius) {
		double radiusSqr = radius * radius;

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(position.getX() + 0.5D, position.getY() + 0.5D, position.getZ() + 0.5D) <= radiusSqr) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A blank or malformed id yields null instead of throwing, and the caller leaves such hunters
	 * out of every group.
	 */
	private static UUID getEventId(DevilHunterEntity hunter) {
		String raw = hunter.getPersistentData().getString(TAG_EVENT_ID);
		if (raw == null || raw.isBlank()) {
			return null;
		}

		try {
			return UUID.fromString(raw);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	private static BlockPos getEventOrigin(DevilHunterEntity hunter) {
		return new BlockPos(
				hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_X),
				hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_Y),
				hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_Z));
	}

	/**
	 * Parses the stored enum name; a missing or unknown name gives null, which stops behaviour and
	 * dialogue for that hunter.
	 */
	private static AftermathType getAftermathType(DevilHunterEntity hunter) {
		String raw = hunter.getPersistentData().getString(TAG_AFTERMATH_TYPE);
		if (raw == null || raw.isBlank()) {
			return null;
		}

		try {
			return AftermathType.valueOf(raw);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Prefers the stored incident type name. If it is missing or unknown, the type is inferred
	 * from the aftermath type's family, so hunters missing that tag still route to the right
	 * behaviour.
	 */
	private static PublicSafetyIncidentRegistry.IncidentType getSourceIncidentType(DevilHunterEntity hunter) {
		if (hunter == null) {
			return null;
		}

		String raw = hunter.getPersistentData().getString(TAG_SOURCE_INCIDENT_TYPE);
		if (raw != null && !raw.isBlank()) {
			try {
				return PublicSafetyIncidentRegistry.IncidentType.valueOf(raw);
			} catch (IllegalArgumentException ignored) {
			}
		}

		AftermathType type = getAftermathType(hunter);
		if (type == null) {
			return null;
		}

		return switch (type) {
			case SUCCESSFUL_HUNT, CASUALTY, RECOVERY -> PublicSafetyIncidentRegistry.IncidentType.DEVIL_HUNT;
			case RUINS_FOLLOW_UP, RUINS_EVIDENCE_REVIEW, RUINS_SECONDARY_SEARCH, RUINS_TEAM_RECOVERY -> PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION;
			case VILLAGE_AREA_RECHECK, VILLAGE_TEAM_RECOVERY -> PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION;
			case PATROL_CASUALTY_FOLLOW_UP, PATROL_MISSING_TEAM -> PublicSafetyIncidentRegistry.IncidentType.HUNTER_PATROL;
		};
	}

	/**
	 * Prefers the stored goal name and otherwise derives it from the aftermath type; returns null
	 * only when both are unavailable.
	 */
	private static AftermathGoal getAftermathGoal(DevilHunterEntity hunter, AftermathType type) {
		if (hunter != null) {
			String raw = hunter.getPersistentData().getString(TAG_AFTERMATH_GOAL);
			if (raw != null && !raw.isBlank()) {
				try {
					return AftermathGoal.valueOf(raw);
				} catch (IllegalArgumentException ignored) {
				}
			}
		}

		return type == null ? null : getGoalForAftermathType(type);
	}

	/**
	 * Tag reads return empty strings when absent, which safeContextString turns into "unknown".
	 * Ruins finders then use their default branch.
	 */
	private static String getRuinsType(DevilHunterEntity hunter) {
		if (hunter == null) {
			return "unknown";
		}
		return safeContextString(hunter.getPersistentData().getString(TAG_SOURCE_RUIN_TYPE));
	}

	private static String getRuinsSpawnMode(DevilHunterEntity hunter) {
		if (hunter == null) {
			return "unknown";
		}
		return safeContextString(hunter.getPersistentData().getString(TAG_SOURCE_RUINS_SPAWN_MODE));
	}

	/**
	 * Returns null unless the center flag was written at spawn, so a village without a recorded
	 * center yields a null village context.
	 */
	private static VillageSourceContext getVillageSourceContext(DevilHunterEntity hunter) {
		if (hunter == null || !hunter.getPersistentData().getBoolean(TAG_SOURCE_VILLAGE_HAS_CENTER)) {
			return null;
		}

		return new VillageSourceContext(
				new BlockPos(
						hunter.getPersistentData().getInt(TAG_SOURCE_VILLAGE_X),
						hunter.getPersistentData().getInt(TAG_SOURCE_VILLAGE_Y),
						hunter.getPersistentData().getInt(TAG_SOURCE_VILLAGE_Z)));
	}

	/**
	 * Rebuilds the scene context from tags for dialogue. A bad incident id, type, aftermath type,
	 * goal or outcome returns null, and the caller then sends nothing.
	 */
	private static AftermathContext getAftermathContext(DevilHunterEntity hunter) {
		if (hunter == null) {
			return null;
		}

		String incidentRaw = hunter.getPersistentData().getString(TAG_SOURCE_INCIDENT_ID);
		UUID incidentId;
		try {
			incidentId = UUID.fromString(incidentRaw);
		} catch (IllegalArgumentException ignored) {
			return null;
		}

		PublicSafetyIncidentRegistry.IncidentType incidentType = getSourceIncidentType(hunter);
		if (incidentType == null) {
			return null;
		}

		AftermathType type = getAftermathType(hunter);
		if (type == null) {
			return null;
		}

		AftermathGoal goal = getAftermathGoal(hunter, type);
		if (goal == null) {
			return null;
		}

		String outcomeRaw = hunter.getPersistentData().getString(TAG_SOURCE_OUTCOME);
		PublicSafetyIncidentRegistry.IncidentOutcome sourceOutcome;
		try {
			sourceOutcome = PublicSafetyIncidentRegistry.IncidentOutcome.valueOf(outcomeRaw);
		} catch (IllegalArgumentException ignored) {
			return null;
		}

		// Non-hunt scenes report devil type "none"; ruins and village contexts stay null outside
		// their own incident types.
		String devilType = "none";
		RuinsSourceContext ruins = null;
		VillageSourceContext village = null;

		if (incidentType == PublicSafetyIncidentRegistry.IncidentType.DEVIL_HUNT) {
			devilType = safeContextString(hunter.getPersistentData().getString(TAG_SOURCE_DEVIL_TYPE));
		}

		if (incidentType == PublicSafetyIncidentRegistry.IncidentType.RUINS_INVESTIGATION) {
			ruins = new RuinsSourceContext(
					hunter.getPersistentData().getString(TAG_SOURCE_RUIN_TYPE),
					hunter.getPersistentData().getString(TAG_SOURCE_RUINS_CONTEXT),
					hunter.getPersistentData().getString(TAG_SOURCE_RUINS_MOTIVE),
					hunter.getPersistentData().getString(TAG_SOURCE_RUINS_SPAWN_MODE),
					hunter.getPersistentData().getString(TAG_SOURCE_RUINS_SIGNATURE));
		}

		if (incidentType == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION) {
			village = getVillageSourceContext(hunter);
		}

		// Stored counts are clamped to zero or above before reaching dialogue.
		return new AftermathContext(
				incidentId,
				incidentType,
				type,
				goal,
				sourceOutcome,
				Math.max(0, hunter.getPersistentData().getInt(TAG_SOURCE_HUNTERS_STARTED)),
				Math.max(0, hunter.getPersistentData().getInt(TAG_SOURCE_HUNTERS_SURVIVED)),
				Math.max(0, hunter.getPersistentData().getInt(TAG_SOURCE_HUNTER_DEATHS)),
				hunter.getPersistentData().getBoolean(TAG_SOURCE_PLAYER_PARTICIPATED),
				devilType,
				ruins,
				village);
	}
}
