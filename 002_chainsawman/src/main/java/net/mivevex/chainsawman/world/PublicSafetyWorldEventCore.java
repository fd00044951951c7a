/*
 * Runs, every 20 server ticks, a per-player director that picks at most one natural Public Safety
 * event from four adapters and starts it, and also acts as the gate for chained follow-up events
 * that other event code requests. Each adapter's eligibility check and preparer feed a weighted
 * random choice, and only the adapter's prepared spawn actually starts the event. All timing state
 * lives in the player's persistent data as absolute game-time tags: per-type next-attempt times,
 * per-type last-success stamps, one global next-attempt time and a Headquarters exit-grace
 * deadline. Natural and chained paths share the Headquarters guard and both success cooldowns, so
 * a success on either path delays the other. The remaining policy records are exposed through
 * static getters for the event implementations to read.
 */
package net.mivevex.chainsawman.world;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

// Central scheduler and cooldown authority for the natural Public Safety
// world events and their chained follow-ups.
/**
 * Central policy/director for every natural Public Safety world event.
 *
 * The four adapters (Hunter Patrol, Village Investigation, Devil Hunt, and
 * Ruins Investigation) expose a common preparation/eligibility contract.
 * This central object performs cooldown checks, weighted selection, event
 * execution, success cooldown persistence, and failure isolation.
 */
@EventBusSubscriber(modid = "chainsawman")
public final class PublicSafetyWorldEventCore {
    private static final Logger LOGGER = LogUtils.getLogger();

    private PublicSafetyWorldEventCore() {
    }

    public static final boolean NATURAL_WORLD_EVENTS_ENABLED = true;

    // Natural events are directed every 20 ticks; at most one event begins
    // per player per director pass.
    public static final long DIRECTOR_TICK_INTERVAL = 20L;
    /**
     * Applied after any successful natural or chained event and stored as an absolute deadline, so
     * with game time 10000 no further event of any type starts for this player before 13600.
     */
    public static final long GLOBAL_PLAYER_SUCCESS_COOLDOWN = 3600L;
    /**
     * Persistent-data key holding the absolute game time before which no event may start for the
     * player.
     */
    private static final String TAG_GLOBAL_NEXT_ATTEMPT = "PublicSafetyWorldEventCoreNextAttempt";
    /**
     * The event type's enum name is appended, e.g. "..._DEVIL_HUNT", so renaming a WorldEventType
     * constant orphans the stored stamps.
     */
    private static final String TAG_LAST_SUCCESS_PREFIX = "PublicSafetyWorldEventCoreLastSuccess_";

    // Headquarters proximity blocks natural scheduling and chained events.
    public static final boolean HQ_WORLD_EVENT_EXCLUSION_ENABLED = true;
    // Position checks use the smaller exclusion radius, while the natural
    // player scheduler uses the broader guard radius.
    public static final double HQ_WORLD_EVENT_EXCLUSION_RADIUS = 192.0D;
    /**
     * Used only for the player-position check, so a player can be held back while the event
     * position itself, tested against 192 blocks, would be allowed.
     */
    public static final double HQ_NATURAL_SCHEDULER_GUARD_RADIUS = 320.0D;
    /**
     * Refreshed on every director pass while the player is inside the guard radius, so the 600
     * ticks count from the last pass spent near Headquarters.
     */
    public static final long HQ_EXIT_GRACE_TICKS = 600L;
    private static final String TAG_HQ_EXIT_GRACE_UNTIL = "PublicSafetyWorldEventCoreHqExitGraceUntil";

    /**
     * Iteration order of values() sets the order in which adapters are scanned and the cumulative
     * order used by weighted selection, and each name() is part of a persistent-data key.
     */
    public enum WorldEventType {
        HUNTER_PATROL,
        VILLAGE_INVESTIGATION,
        DEVIL_HUNT,
        RUINS_INVESTIGATION
    }

    public enum ChainPath {
        RUINS_TO_DEVIL_HUNT,
        VILLAGE_TO_DEVIL_HUNT
    }

    public enum ChanceMode {
        FIXED,
        TIME_OF_DAY
    }

    public enum TimeBand {
        DAY,
        SUNSET,
        NIGHT
    }

    /**
     * Only fixedChance is read in FIXED mode and only the three band values in TIME_OF_DAY mode,
     * as getConfiguredChance shows.
     */
    public record ChanceProfile(
        ChanceMode mode,
        float fixedChance,
        float dayChance,
        float sunsetChance,
        float nightChance
    ) {
        /**
         * Copies the one chance into every slot, so the profile gives the same value whichever
         * mode field is read.
         */
        public static ChanceProfile fixed(float chance) {
            return new ChanceProfile(ChanceMode.FIXED, chance, chance, chance, chance);
        }

        /**
         * The fixed slot is set to zero because it is never consulted in TIME_OF_DAY mode.
         */
        public static ChanceProfile timeOfDay(float day, float sunset, float night) {
            return new ChanceProfile(ChanceMode.TIME_OF_DAY, 0.0F, day, sunset, night);
        }
    }

    /**
     * Delays and cooldowns are in ticks. The next natural attempt falls attemptDelayMin plus a
     * random offset in [0, attemptDelayRandom] after a due slot, successCooldown replaces that
     * delay after a success, and nextAttemptTag names the persistent key. eventExclusionRadius is
     * not read in this class.
     */
    public record SpawnPolicy(
        boolean enabled,
        int weight,
        long attemptDelayMin,
        long attemptDelayRandom,
        long successCooldown,
        double eventExclusionRadius,
        ChanceProfile chance,
        String nextAttemptTag
    ) {
    }

    /**
     * With these values a due Hunter Patrol slot reschedules 3000 to 4800 ticks ahead, passes its
     * roll 14% of the time, and after a success waits 12000 ticks.
     */
    public static final SpawnPolicy HUNTER_PATROL = new SpawnPolicy(
        true,
        80,
        3000L,
        1800L,
        12000L,
        160.0D,
        ChanceProfile.fixed(0.14F),
        "PublicSafetyPatrolNextAttempt"
    );

    public static final SpawnPolicy VILLAGE_INVESTIGATION = new SpawnPolicy(
        true,
        110,
        3000L,
        1800L,
        9600L,
        160.0D,
        ChanceProfile.fixed(0.22F),
        "PublicSafetyVillageInvestigationNextAttempt"
    );

    /**
     * Devil Hunt rolls 10% by day, 20% at sunset and 30% at night, using the band from
     * getTimeBand.
     */
    public static final SpawnPolicy DEVIL_HUNT = new SpawnPolicy(
        true,
        90,
        3000L,
        1800L,
        12000L,
        192.0D,
        ChanceProfile.timeOfDay(0.10F, 0.20F, 0.30F),
        "PublicSafetyDevilHuntNextAttempt"
    );

    /**
     * Ruins reschedules 3600 to 5400 ticks after each due slot and has the largest weight, 120,
     * among the four adapters.
     */
    public static final SpawnPolicy RUINS_INVESTIGATION = new SpawnPolicy(
        true,
        120,
        3600L,
        1800L,
        12000L,
        160.0D,
        ChanceProfile.fixed(0.24F),
        "PublicSafetyRuinsNextAttempt"
    );

    /**
     * Returned unchanged through getVillageTerritorialCooldown and getRuinsTerritorialCooldown;
     * this class does not apply it.
     */
    public record TerritorialCooldownPolicy(long minimum, long randomRange, double radius) {
    }

    public static final TerritorialCooldownPolicy VILLAGE_TERRITORIAL_COOLDOWN =
        new TerritorialCooldownPolicy(48000L, 48000L, 112.0D);

    public static final TerritorialCooldownPolicy RUINS_TERRITORIAL_COOLDOWN =
        new TerritorialCooldownPolicy(48000L, 72000L, 0.0D);

    /**
     * Handed out by getAftermathPolicy; no field is read in this class.
     */
    public record AftermathPolicy(
        boolean enabled,
        long tickInterval,
        long maximumIncidentAge,
        double triggerRadius,
        long failedAttemptRetry,
        double eventExclusionRadius
    ) {
    }

    public record AftermathSourcePolicy(boolean enabled, long minimumDelay, long randomDelay) {
    }

    public static final AftermathPolicy AFTERMATH = new AftermathPolicy(
        true,
        20L,
        40000L,
        96.0D,
        200L,
        160.0D
    );

    public static final AftermathSourcePolicy DEVIL_HUNT_AFTERMATH =
        new AftermathSourcePolicy(true, 1200L, 2400L);

    public static final AftermathSourcePolicy RUINS_AFTERMATH =
        new AftermathSourcePolicy(true, 1800L, 3000L);

    public static final AftermathSourcePolicy VILLAGE_AFTERMATH =
        new AftermathSourcePolicy(true, 1800L, 3000L);

    public static final AftermathSourcePolicy PATROL_AFTERMATH =
        new AftermathSourcePolicy(true, 1200L, 2400L);

    public static final boolean WORLD_EVENT_CHAINS_ENABLED = true;
    public static final long CHAIN_TICK_INTERVAL = 20L;
    /**
     * requestChainedEvent accepts only depths 1 and 2; zero, negatives and anything above this
     * value are cancelled.
     */
    public static final int MAX_CHAIN_DEPTH = 2;

    /**
     * Selected by ChainPath through getChainPolicy; its chance, delay and distance fields are
     * consumed by the callers, not here.
     */
    public record ChainPolicy(
        boolean enabled,
        float baseChance,
        int weight,
        long minimumDelay,
        long randomDelay,
        long retryDelay,
        long readyLifetime,
        double triggerRadius,
        double minimumTargetDistance,
        double maximumTargetDistance
    ) {
    }

    @FunctionalInterface
    interface SchedulerEligibility {
        /**
         * Called before the due check and before any timer is touched, so a false result leaves
         * the type's scheduler slot due for the next pass.
         */
        boolean test(ServerPlayer player);
    }

    @FunctionalInterface
    interface AttemptPreparer {
        /**
         * A null return means nothing suitable was found; the slot has already been consumed by
         * then, so the type waits for its next scheduled attempt.
         */
        PreparedNaturalAttempt prepare(ServerPlayer player);
    }

    @FunctionalInterface
    public interface PreparedNaturalAttempt {
        /**
         * Returns true only when the event actually started; the director calls it at most once
         * per candidate.
         */
        boolean spawn();
    }

    /**
     * requestChainedEvent cancels the request if level, relevantPlayer, targetType,
     * sourcePosition, sourceIncidentId or chainPath is null; the remaining fields are passed
     * through to the spawner unchecked.
     */
    public record ChainedEventRequest(
        ServerLevel level,
        ServerPlayer relevantPlayer,
        WorldEventType targetType,
        BlockPos sourcePosition,
        UUID chainId,
        UUID sourceIncidentId,
        PublicSafetyIncidentRegistry.IncidentType sourceIncidentType,
        ChainPath chainPath,
        int chainDepth,
        String sourceContext,
        String sourceMotive,
        double minimumTargetDistance,
        double maximumTargetDistance
    ) {
    }

    @FunctionalInterface
    interface ChainedEventSpawner {
        /**
         * A false return is turned into RETRY_LATER, while a thrown exception becomes CANCELLED.
         */
        boolean spawn(ChainedEventRequest request);
    }

    /**
     * Exposed through getChainPolicy(RUINS_TO_DEVIL_HUNT); the Village path below differs only in
     * its chance, minimum delay and target distances.
     */
    public static final ChainPolicy RUINS_TO_DEVIL_HUNT = new ChainPolicy(
        true,
        0.24F,
        100,
        6000L,
        6000L,
        400L,
        24000L,
        96.0D,
        24.0D,
        72.0D
    );

    public static final ChainPolicy VILLAGE_TO_DEVIL_HUNT = new ChainPolicy(
        true,
        0.20F,
        100,
        4800L,
        6000L,
        400L,
        24000L,
        96.0D,
        32.0D,
        80.0D
    );

    /**
     * Binds one event type to its policy, eligibility test and preparer; the policy instance here
     * is what getSpawnPolicy returns.
     */
    private record EventAdapter(
        WorldEventType type,
        SpawnPolicy policy,
        SchedulerEligibility schedulerEligibility,
        AttemptPreparer preparer
    ) {
    }

    /**
     * A prepared attempt that has passed its chance roll, paired with the non-negative weight used
     * in the weighted draw.
     */
    private record Candidate(
        EventAdapter adapter,
        PreparedNaturalAttempt preparedAttempt,
        int effectiveWeight
    ) {
    }

    /**
     * SPAWNED means both cooldowns were applied. RETRY_LATER means conditions may clear later,
     * such as a player in the wrong state, near Headquarters, under cooldown, or a spawner
     * returning false. CANCELLED means the request can never succeed as given.
     */
    public enum ChainedSpawnResult {
        SPAWNED,
        RETRY_LATER,
        CANCELLED
    }

    /**
     * Only DEVIL_HUNT has a chained spawner, so chained requests that target any other type come
     * back CANCELLED.
     */
    private static final Map<WorldEventType, ChainedEventSpawner> CHAINED_EVENT_SPAWNERS =
        createChainedEventSpawners();

    private static Map<WorldEventType, ChainedEventSpawner> createChainedEventSpawners() {
        EnumMap<WorldEventType, ChainedEventSpawner> result = new EnumMap<>(WorldEventType.class);
        result.put(WorldEventType.DEVIL_HUNT, PublicSafetyDevilHunt::trySpawnChainedEventFromCore);
        return result;
    }

    /**
     * Static fields initialise in textual order, so the four SpawnPolicy constants declared above
     * are already non-null when the adapters capture them here.
     */
    private static final Map<WorldEventType, EventAdapter> EVENT_ADAPTERS = createAdapters();

    private static Map<WorldEventType, EventAdapter> createAdapters() {
        EnumMap<WorldEventType, EventAdapter> result = new EnumMap<>(WorldEventType.class);
        register(result, WorldEventType.HUNTER_PATROL, HUNTER_PATROL,
            PublicSafetyHunterPatrol::isNaturalSchedulerEligible,
            PublicSafetyHunterPatrol::prepareNaturalAttemptForCore);
        register(result, WorldEventType.VILLAGE_INVESTIGATION, VILLAGE_INVESTIGATION,
            PublicSafetyVillageInvestigation::isNaturalSchedulerEligible,
            PublicSafetyVillageInvestigation::prepareNaturalAttemptForCore);
        register(result, WorldEventType.DEVIL_HUNT, DEVIL_HUNT,
            PublicSafetyDevilHunt::isNaturalSchedulerEligible,
            PublicSafetyDevilHunt::prepareNaturalAttemptForCore);
        register(result, WorldEventType.RUINS_INVESTIGATION, RUINS_INVESTIGATION,
            PublicSafetyRuinsInvestigation::isNaturalSchedulerEligible,
            PublicSafetyRuinsInvestigation::prepareNaturalAttemptForCore);
        return result;
    }

    private static void register(
        EnumMap<WorldEventType, EventAdapter> map,
        WorldEventType type,
        SpawnPolicy policy,
        SchedulerEligibility eligibility,
        AttemptPreparer preparer
    ) {
        map.put(type, new EventAdapter(type, policy, eligibility, preparer));
    }

    /**
     * Gates on overworld game time, so every player is examined on the same tick; floorMod keeps
     * the modulus non-negative even if the time were negative.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }

        ServerLevel overworld = server.overworld();
        long gameTime = overworld.getGameTime();
        if (Math.floorMod(gameTime, DIRECTOR_TICK_INTERVAL) != 0L) {
            return;
        }

        // Each player is directed independently, so several players can each start one event on
        // the same pass.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            directNaturalEventsForPlayer(player);
        }
    }

    /**
     * Checks run from cheapest to costliest: player validity, the Headquarters guard, the global
     * cooldown, then per-type eligibility, due time, preparation, chance roll and weight, and
     * finally the weighted spawn.
     */
    private static void directNaturalEventsForPlayer(ServerPlayer player) {
        if (!isValidNaturalEventPlayer(player)) {
            return;
        }

        ServerLevel level = player.serverLevel();
        long gameTime = level.getGameTime();

        // Being near Headquarters, or having left it within the grace window,
        // blocks natural events.
        if (isNaturalEventBlockedByHeadquarters(player, gameTime)) {
            return;
        }

        // A global per-player cooldown follows every successful event;
        // per-event timers still gate individual source types.
        if (getGlobalRemainingTicks(player) > 0L) {
            return;
        }

        // The player's RandomSource drives the rescheduling delays, the chance rolls and the
        // weighted draw in this pass.
        RandomSource random = player.getRandom();
        List<Candidate> candidates = new ArrayList<>();
        for (WorldEventType type : WorldEventType.values()) {
            EventAdapter adapter = EVENT_ADAPTERS.get(type);
            if (adapter == null) {
                continue;
            }
            SpawnPolicy policy = adapter.policy();
            // isPolicyEnabled also rejects a zero weight, so a disabled or zero-weight type never
            // consumes its timer.
            if (!isPolicyEnabled(policy)
                || !safeSchedulerEligibility(adapter, player)
                || !isAttemptDue(player, policy, gameTime)) {
                continue;
            }

            // A due scheduler slot is consumed even when nothing is found,
            // preventing repeated rescans.
            scheduleRegularAttempt(player, policy, gameTime, random);

            // Preparation happens before the chance roll, so the preparer's work is spent even
            // when the roll then fails.
            PreparedNaturalAttempt prepared = safePrepareAttempt(adapter, player);
            if (prepared == null) {
                continue;
            }

            // nextFloat() lies in [0, 1), so a chance of 1.0 always passes; a chance of 0.25
            // passes when the draw is at most 0.25.
            float chance = getEffectiveChance(type, player, level);
            if (chance <= 0.0F || random.nextFloat() > chance) {
                continue;
            }

            // A candidate with weight zero is dropped here, so chooseWeightedCandidateIndex
            // normally sees only positive weights.
            int weight = getEffectiveWeight(type, player, policy.weight());
            if (weight > 0) {
                candidates.add(new Candidate(adapter, prepared, weight));
            }
        }

        // Candidates are tried in weighted random order until one spawns.
        while (!candidates.isEmpty()) {
            // Removing each drawn candidate means each is tried at most once; a failed spawn keeps
            // the timer already set by scheduleRegularAttempt.
            int index = chooseWeightedCandidateIndex(candidates, random);
            Candidate candidate = candidates.remove(index);
            // Only the first successful spawn applies cooldowns; it overwrites the regular
            // next-attempt time with the longer success cooldown.
            if (safeExecutePreparedAttempt(candidate, player)) {
                applySuccessCooldown(player, candidate.adapter().policy(), gameTime);
                applyGlobalSuccessCooldown(player, gameTime);
                return;
            }
        }
    }

    // These wrappers isolate failures to the originating event and leave the
    // already persisted retry timer intact.
    private static boolean safeSchedulerEligibility(EventAdapter adapter, ServerPlayer player) {
        try {
            return adapter.schedulerEligibility().test(player);
        } catch (Exception exception) {
            logEventFailure(adapter.type(), player, "scheduler eligibility", exception);
            return false;
        }
    }

    private static PreparedNaturalAttempt safePrepareAttempt(EventAdapter adapter, ServerPlayer player) {
        try {
            return adapter.preparer().prepare(player);
        } catch (Exception exception) {
            logEventFailure(adapter.type(), player, "attempt preparation", exception);
            return null;
        }
    }

    private static boolean safeExecutePreparedAttempt(Candidate candidate, ServerPlayer player) {
        try {
            return candidate.preparedAttempt().spawn();
        } catch (Exception exception) {
            logEventFailure(candidate.adapter().type(), player, "prepared spawn", exception);
            return false;
        }
    }

    /**
     * Logs and continues, so one adapter's exception never stops the rest of the pass or other
     * players.
     */
    private static void logEventFailure(
        WorldEventType type,
        ServerPlayer player,
        String phase,
        Exception exception
    ) {
        // A null player is logged as "unknown" instead of throwing inside the error path.
        String playerName = player == null ? "unknown" : player.getGameProfile().getName();
        LOGGER.error(
            "[PublicSafetyWorldEventCore] {} failed during {} for player {}. "
                + "The event was skipped and normal cooldown/backoff remains active.",
            type,
            phase,
            playerName,
            exception
        );
    }

    /**
     * Rejects null, dead and spectator players, and anyone outside the overworld.
     */
    private static boolean isValidNaturalEventPlayer(ServerPlayer player) {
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
     * A null policy counts as disabled, which keeps getSpawnPolicy's null result from reaching
     * later checks.
     */
    private static boolean isPolicyEnabled(SpawnPolicy policy) {
        return policy != null && policy.enabled() && policy.weight() > 0;
    }

    private static boolean isAttemptDue(ServerPlayer player, SpawnPolicy policy, long gameTime) {
        // An absent tag reads as 0 from the compound tag, so a player with no stored time is due
        // on the first pass.
        long nextAttempt = player.getPersistentData().getLong(policy.nextAttemptTag());
        return nextAttempt <= gameTime;
    }

    private static void scheduleRegularAttempt(
        ServerPlayer player,
        SpawnPolicy policy,
        long gameTime,
        RandomSource random
    ) {
        // For Hunter Patrol at game time 10000 the delay is 3000 plus 0 to 1800, so the stored
        // next attempt falls between 13000 and 14800.
        long delay = randomizedDelay(random, policy.attemptDelayMin(), policy.attemptDelayRandom());
        player.getPersistentData().putLong(policy.nextAttemptTag(), saturatingAdd(gameTime, delay));
    }

    /**
     * Writes two tags: the absolute next-attempt time, e.g. 50000 + 9600 = 59600 for Village, and
     * the raw success time that getRemainingSuccessCooldownTicks measures from.
     */
    private static void applySuccessCooldown(ServerPlayer player, SpawnPolicy policy, long gameTime) {
        player.getPersistentData().putLong(
            policy.nextAttemptTag(),
            saturatingAdd(gameTime, Math.max(0L, policy.successCooldown()))
        );
        // The type is recovered by reference from the policy, so only a policy instance registered
        // in EVENT_ADAPTERS gets a last-success stamp.
        WorldEventType type = findTypeForPolicy(policy);
        if (type != null) {
            player.getPersistentData().putLong(TAG_LAST_SUCCESS_PREFIX + type.name(), gameTime);
        }
    }

    private static void applyGlobalSuccessCooldown(ServerPlayer player, long gameTime) {
        player.getPersistentData().putLong(
            TAG_GLOBAL_NEXT_ATTEMPT,
            saturatingAdd(gameTime, GLOBAL_PLAYER_SUCCESS_COOLDOWN)
        );
    }

    /**
     * Compares with ==, so an equal-valued but different SpawnPolicy instance yields null.
     */
    private static WorldEventType findTypeForPolicy(SpawnPolicy policy) {
        if (policy == null) {
            return null;
        }
        for (WorldEventType type : WorldEventType.values()) {
            if (getSpawnPolicy(type) == policy) {
                return type;
            }
        }
        return null;
    }

    /**
     * Negative minimum or range values are clamped to zero, so the result is never negative.
     */
    private static long randomizedDelay(RandomSource random, long minimum, long randomRange) {
        long safeMinimum = Math.max(0L, minimum);
        long safeRange = Math.max(0L, randomRange);
        if (safeRange <= 0L) {
            return safeMinimum;
        }

        // Adding one makes the upper end inclusive: range 1800 gives bound 1801 and offsets 0 to
        // 1800. The Long.MAX_VALUE case avoids overflowing that addition.
        long bound = safeRange == Long.MAX_VALUE ? Long.MAX_VALUE : safeRange + 1L;
        long offset = Math.floorMod(random.nextLong(), bound);
        return saturatingAdd(safeMinimum, offset);
    }

    /**
     * Clamps at the long limits instead of wrapping, so a huge cooldown added to the game time
     * stays in the future instead of turning negative.
     */
    private static long saturatingAdd(long left, long right) {
        if (right > 0L && left > Long.MAX_VALUE - right) {
            return Long.MAX_VALUE;
        }
        if (right < 0L && left < Long.MIN_VALUE - right) {
            return Long.MIN_VALUE;
        }
        return left + right;
    }

    /**
     * Returns the configured chance for the current time band, clamped to
     * [0, 1], before any eligibility or cooldown checks.
     */
    public static float getConfiguredChance(WorldEventType type, ServerLevel level) {
        // Returns 0 for a type with no policy or no profile, which the director treats as never
        // passing the roll.
        SpawnPolicy policy = getSpawnPolicy(type);
        if (policy == null || policy.chance() == null) {
            return 0.0F;
        }

        ChanceProfile profile = policy.chance();
        // Example: Devil Hunt at day time 14000 falls in NIGHT and yields 0.30; fixed-chance types
        // ignore the band.
        float chance = profile.mode() == ChanceMode.TIME_OF_DAY
            ? switch (getTimeBand(level)) {
            case DAY -> profile.dayChance();
            case SUNSET -> profile.sunsetChance();
            case NIGHT -> profile.nightChance();
        }
            : profile.fixedChance();
        return clampChance(chance);
    }

    // Currently return the configured values unchanged.
    private static float getEffectiveChance(WorldEventType type, ServerPlayer player, ServerLevel level) {
        return getConfiguredChance(type, level);
    }

    /**
     * Negative configured weights become 0, which the director then excludes.
     */
    private static int getEffectiveWeight(WorldEventType type, ServerPlayer player, int configuredWeight) {
        return Math.max(0, configuredWeight);
    }

    /**
     * NaN maps to 0, and values outside the range are pinned, e.g. 1.5 to 1.0 and -0.2 to 0.0.
     */
    private static float clampChance(float chance) {
        if (Float.isNaN(chance)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, chance));
    }

    /**
     * Weights 80, 110 and 120 give a total of 310. A roll of 100 passes cursor 80, then stops at
     * cursor 190, so index 1 is chosen with probability 110/310.
     */
    private static int chooseWeightedCandidateIndex(List<Candidate> candidates, RandomSource random) {
        if (candidates.size() <= 1) {
            return 0;
        }

        long total = 0L;
        for (Candidate candidate : candidates) {
            total = saturatingAdd(total, Math.max(0, candidate.effectiveWeight()));
        }
        if (total <= 0L) {
            return 0;
        }

        // floorMod keeps the roll in [0, total) even when nextLong() is negative.
        long roll = Math.floorMod(random.nextLong(), total);
        long cursor = 0L;
        for (int i = 0; i < candidates.size(); i++) {
            cursor = saturatingAdd(cursor, Math.max(0, candidates.get(i).effectiveWeight()));
            if (roll < cursor) {
                return i;
            }
        }
        // Reached only if the cursor never exceeds the roll, and returns the last index so the
        // caller always gets a valid position.
        return candidates.size() - 1;
    }

    /**
     * Director entry point for chained child events. Applies the Headquarters
     * guard and the same cooldowns as natural events before delegating to the
     * target type's spawner.
     */
    public static ChainedSpawnResult requestChainedEvent(ChainedEventRequest request) {
        // Cancels when a required field is missing, since a malformed request cannot be retried
        // into validity.
        if (request == null
            || request.level() == null
            || request.relevantPlayer() == null
            || request.targetType() == null
            || request.sourcePosition() == null
            || request.sourceIncidentId() == null
            || request.chainPath() == null) {
            return ChainedSpawnResult.CANCELLED;
        }

        ServerLevel level = request.level();
        ServerPlayer player = request.relevantPlayer();
        // A player in another dimension, dead or spectating may recover, so these cases ask for a
        // retry instead of cancelling.
        if (level.dimension() != Level.OVERWORLD
            || player.serverLevel() != level
            || !player.isAlive()
            || player.isSpectator()) {
            return ChainedSpawnResult.RETRY_LATER;
        }

        // Cancel chains whose source now lies inside a Headquarters footprint.
        if (isWorldEventPositionBlocked(level, request.sourcePosition())) {
            return ChainedSpawnResult.CANCELLED;
        }

        // A player near Headquarters delays the chain instead of cancelling it.
        if (isNaturalEventBlockedByHeadquarters(player, level.getGameTime())) {
            return ChainedSpawnResult.RETRY_LATER;
        }

        // The depth check comes after the Headquarters checks, so a position inside Headquarters
        // is cancelled before depth is considered.
        if (request.chainDepth() <= 0 || request.chainDepth() > MAX_CHAIN_DEPTH) {
            return ChainedSpawnResult.CANCELLED;
        }

        // A disabled or zero-weight target type cancels the chain, even though the natural
        // scheduler would simply skip it.
        SpawnPolicy targetPolicy = getSpawnPolicy(request.targetType());
        if (!isPolicyEnabled(targetPolicy)) {
            return ChainedSpawnResult.CANCELLED;
        }

        // Chained attempts use the same global and per-event success cooldowns
        // as independent scheduler rolls.
        if (getGlobalRemainingTicks(player) > 0L
            || getRemainingSuccessCooldownTicks(player, request.targetType()) > 0L) {
            return ChainedSpawnResult.RETRY_LATER;
        }

        // Looked up only after all gating passes, so cooldowns and Headquarters rules apply
        // whichever type is requested.
        ChainedEventSpawner spawner = CHAINED_EVENT_SPAWNERS.get(request.targetType());
        if (spawner == null) {
            return ChainedSpawnResult.CANCELLED;
        }

        boolean spawned;
        // An exception cancels outright, so a spawner that keeps throwing is not retried.
        try {
            spawned = spawner.spawn(request);
        } catch (Exception exception) {
            LOGGER.error(
                "[PublicSafetyWorldEventCore] Chained {} spawn failed for path {} from incident {}. "
                    + "The chain is cancelled to avoid an exception retry loop.",
                request.targetType(),
                request.chainPath(),
                request.sourceIncidentId(),
                exception
            );
            return ChainedSpawnResult.CANCELLED;
        }

        // A false result is treated as temporary; the requester decides when to ask again.
        if (!spawned) {
            return ChainedSpawnResult.RETRY_LATER;
        }

        // A chained success applies the same two cooldowns as a natural one, so it also pushes
        // back the target type's next natural attempt.
        long gameTime = level.getGameTime();
        applySuccessCooldown(player, targetPolicy, gameTime);
        applyGlobalSuccessCooldown(player, gameTime);
        return ChainedSpawnResult.SPAWNED;
    }

    /**
     * Measures from the last-success stamp, not the next-attempt tag, so the regular rescheduling
     * delay does not hold back chained events. Example: cooldown 12000, success at 50000, now
     * 56000, leaving 6000 ticks.
     */
    public static long getRemainingSuccessCooldownTicks(ServerPlayer player, WorldEventType type) {
        if (player == null || type == null) {
            return 0L;
        }
        SpawnPolicy policy = getSpawnPolicy(type);
        if (policy == null || policy.successCooldown() <= 0L) {
            return 0L;
        }

        // A stamp of 0 or less is read as no recorded success, which also covers players with no
        // tag.
        long lastSuccess = player.getPersistentData().getLong(TAG_LAST_SUCCESS_PREFIX + type.name());
        if (lastSuccess <= 0L) {
            return 0L;
        }

        // Elapsed time uses the player's current level clock; once elapsed exceeds the cooldown
        // the result is clamped to 0.
        long elapsed = player.serverLevel().getGameTime() - lastSuccess;
        return Math.max(0L, policy.successCooldown() - elapsed);
    }

    /**
     * Whether a position lies within the exclusion radius of a Public Safety
     * Headquarters core.
     */
    public static boolean isWorldEventPositionBlocked(ServerLevel level, BlockPos position) {
        // A null position is treated as not blocked, which the Allowed variants turn into allowed.
        if (position == null) {
            return false;
        }
        // Measures from the block's centre, offset by half a block on each axis.
        return isWorldEventPositionBlocked(level, Vec3.atCenterOf(position));
    }

    public static boolean isWorldEventPositionBlocked(ServerLevel level, Vec3 position) {
        if (level == null || position == null) {
            return false;
        }
        return hasPublicSafetyHqCoreWithin(level, position, HQ_WORLD_EVENT_EXCLUSION_RADIUS);
    }

    /**
     * Simple negations of the blocked checks, so every null input comes back as allowed.
     */
    public static boolean isWorldEventPositionAllowed(ServerLevel level, BlockPos position) {
        return !isWorldEventPositionBlocked(level, position);
    }

    public static boolean isWorldEventPositionAllowed(ServerLevel level, Vec3 position) {
        return !isWorldEventPositionBlocked(level, position);
    }

    /**
     * Uses the wider guard radius of 320 blocks around the player's exact position.
     */
    public static boolean isPlayerInsideHeadquartersEventGuard(ServerPlayer player) {
        if (player == null) {
            return false;
        }
        return hasPublicSafetyHqCoreWithin(
            player.serverLevel(),
            player.position(),
            HQ_NATURAL_SCHEDULER_GUARD_RADIUS
        );
    }

    /**
     * Besides answering, this writes the grace tag. Example: near Headquarters at tick 1000 stores
     * 1600; after leaving, the player stays blocked until tick 1600, when the tag is removed and
     * false is returned.
     */
    private static boolean isNaturalEventBlockedByHeadquarters(ServerPlayer player, long gameTime) {
        if (player == null) {
            return false;
        }

        // While near Headquarters, keep extending the exit grace window.
        boolean nearHeadquarters = isPlayerInsideHeadquartersEventGuard(player);
        if (nearHeadquarters) {
            player.getPersistentData().putLong(
                TAG_HQ_EXIT_GRACE_UNTIL,
                saturatingAdd(gameTime, Math.max(0L, HQ_EXIT_GRACE_TICKS))
            );
            return true;
        }

        // Reads 0 when no grace was ever stored, which is never later than the game time, so such
        // a player is not blocked.
        long graceUntil = player.getPersistentData().getLong(TAG_HQ_EXIT_GRACE_UNTIL);
        if (graceUntil > gameTime) {
            return true;
        }
        // Removing the expired deadline keeps stale grace tags out of the player's data.
        if (graceUntil != 0L) { player.getPersistentData().remove(TAG_HQ_EXIT_GRACE_UNTIL); }
        return false;
    }

    /**
     * The core search is done by PublicSafetyStructureMarkers.findHqCores; any non-empty result
     * counts as blocked.
     */
    private static boolean hasPublicSafetyHqCoreWithin(
        ServerLevel level,
        Vec3 position,
        double radius
    ) {
        // A zero or negative radius turns the check off instead of calling the search.
        if (level == null || position == null || radius <= 0.0D) {
            return false;
        }

        return !PublicSafetyStructureMarkers.findHqCores(level, position, radius).isEmpty();
    }

    /**
     * A null level reports DAY, so time-of-day profiles then use their day chance.
     */
    public static TimeBand getTimeBand(ServerLevel level) {
        if (level == null) {
            return TimeBand.DAY;
        }

        // floorMod folds multi-day times into one day, e.g. 36500 gives 12500, which is SUNSET.
        // The bands are 0–10999 DAY, 11000–12999 SUNSET, 13000–22999 NIGHT and 23000–23999 DAY.
        long dayTime = Math.floorMod(level.getDayTime(), 24000L);
        // Dawn (23000 onwards) counts as DAY.
        if (dayTime >= 11000L && dayTime < 13000L) {
            return TimeBand.SUNSET;
        }
        if (dayTime >= 13000L && dayTime < 23000L) {
            return TimeBand.NIGHT;
        }
        return TimeBand.DAY;
    }

    /**
     * The returned instance is shared, which findTypeForPolicy relies on for its reference
     * comparison.
     */
    public static SpawnPolicy getSpawnPolicy(WorldEventType type) {
        if (type == null) {
            return null;
        }
        EventAdapter adapter = EVENT_ADAPTERS.get(type);
        return adapter == null ? null : adapter.policy();
    }

    /**
     * Exposes the per-source territorial cooldowns used by Village and Ruins.
     */
    public static TerritorialCooldownPolicy getVillageTerritorialCooldown() {
        return VILLAGE_TERRITORIAL_COOLDOWN;
    }

    public static TerritorialCooldownPolicy getRuinsTerritorialCooldown() {
        return RUINS_TERRITORIAL_COOLDOWN;
    }

    public static AftermathPolicy getAftermathPolicy() {
        return AFTERMATH;
    }

    /**
     * A null type gets a fresh disabled policy with zero delays instead of null, so callers can
     * read its fields directly.
     */
    public static AftermathSourcePolicy getAftermathSourcePolicy(
        PublicSafetyIncidentRegistry.IncidentType type
    ) {
        if (type == null) {
            return new AftermathSourcePolicy(false, 0L, 0L);
        }
        // As a switch expression without default it must cover every IncidentType constant, so a
        // new incident type will not compile until it has a case here.
        return switch (type) {
            case DEVIL_HUNT -> DEVIL_HUNT_AFTERMATH;
            case RUINS_INVESTIGATION -> RUINS_AFTERMATH;
            case VILLAGE_INVESTIGATION -> VILLAGE_AFTERMATH;
            case HUNTER_PATROL -> PATROL_AFTERMATH;
        };
    }

    /**
     * Unlike the aftermath getter, a null path returns null, so callers must check the result.
     */
    public static ChainPolicy getChainPolicy(ChainPath path) {
        if (path == null) {
            return null;
        }
        return switch (path) {
            case RUINS_TO_DEVIL_HUNT -> RUINS_TO_DEVIL_HUNT;
            case VILLAGE_TO_DEVIL_HUNT -> VILLAGE_TO_DEVIL_HUNT;
        };
    }

    /**
     * Ticks until the next natural attempt of the given type for this player.
     */
    public static long getRemainingNaturalAttemptTicks(ServerPlayer player, WorldEventType type) {
        if (player == null) {
            return 0L;
        }
        SpawnPolicy policy = getSpawnPolicy(type);
        if (policy == null) {
            return 0L;
        }

        // Example: stored next attempt 14800 at game time 14000 gives 800; a past or absent time
        // gives 0.
        long gameTime = player.serverLevel().getGameTime();
        long nextAttempt = player.getPersistentData().getLong(policy.nextAttemptTag());
        return Math.max(0L, nextAttempt - gameTime);
    }

    /**
     * Reads the absolute global deadline; e.g. deadline 13600 at game time 12000 leaves 1600, and
     * 0 means no global cooldown is active.
     */
    public static long getGlobalRemainingTicks(ServerPlayer player) {
        if (player == null) {
            return 0L;
        }
        long gameTime = player.serverLevel().getGameTime();
        long next = player.getPersistentData().getLong(TAG_GLOBAL_NEXT_ATTEMPT);
        return Math.max(0L, next - gameTime);
    }

    /**
     * nextAttemptTicks is the remaining wait, not an absolute time, and currentChance is the
     * configured chance for the level's current time band.
     */
    public record DebugEntry(
        WorldEventType type,
        boolean enabled,
        int weight,
        float currentChance,
        long nextAttemptTicks,
        long successCooldown,
        long attemptDelayMin,
        long attemptDelayRandom
    ) {
    }

    /**
     * Only reads player data and writes no tags, so it can be called at any time without shifting
     * any timer.
     */
    public static List<DebugEntry> getDebugEntries(ServerPlayer player) {
        List<DebugEntry> result = new ArrayList<>();
        if (player == null) {
            return result;
        }

        ServerLevel level = player.serverLevel();
        for (WorldEventType type : WorldEventType.values()) {
            SpawnPolicy policy = getSpawnPolicy(type);
            if (policy == null) {
                continue;
            }
            result.add(new DebugEntry(
                type,
                policy.enabled(),
                policy.weight(),
                getConfiguredChance(type, level),
                getRemainingNaturalAttemptTicks(player, type),
                policy.successCooldown(),
                policy.attemptDelayMin(),
                policy.attemptDelayRandom()
            ));
        }
        return result;
    }
}
