/*
 * Turns resolved public-safety incidents into delayed follow-up world events in the overworld.
 * Every 20 overworld ticks the tick handler runs tickLevel. tickLevel gives each newly resolved
 * incident one evaluation: a chance roll per candidate path, then a weighted pick that stores at
 * most one PendingChain. It then retries due chains by asking the world event core to spawn near a
 * nearby player, and finally forgets evaluated incidents that are gone. All state sits in a
 * per-level runtime holding evaluated incident ids and pending chains. The public methods read
 * snapshots and debug counts, clear a level, or force one evaluation.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "chainsawman")
public final class PublicSafetyWorldEventChains {
    private PublicSafetyWorldEventChains() {
    }

    /**
     * Derived when a snapshot is taken, never stored: READY once game time has reached
     * executeAfter, WAITING before it. READY says nothing about whether a spawn attempt has
     * happened.
     */
    public enum ChainState {
        WAITING,
        READY
    }

    /**
     * One possible follow-up for an incident. effectiveChance is already scaled by the context and
     * outcome multipliers and clamped to [0, 1], and effectiveWeight is clamped to be
     * non-negative.
     */
    private record ChainCandidate(
            PublicSafetyWorldEventCore.ChainPath path,
            PublicSafetyWorldEventCore.WorldEventType targetType,
            PublicSafetyWorldEventCore.ChainPolicy policy,
            float effectiveChance,
            int effectiveWeight,
            String sourceContext,
            String sourceMotive
    ) {
    }

    /**
     * A scheduled follow-up event. nextAttemptAt is its only field that changes after
     * construction.
     */
    private static final class PendingChain {
        private final UUID chainId;
        private final UUID sourceIncidentId;
        private final PublicSafetyIncidentRegistry.IncidentType sourceType;
        private final PublicSafetyWorldEventCore.ChainPath path;
        private final PublicSafetyWorldEventCore.WorldEventType targetType;
        private final BlockPos sourcePosition;
        private final long createdAt;
        private final long executeAfter;
        private final long expiresAt;
        private final int chainDepth;
        private final String sourceContext;
        private final String sourceMotive;
        /**
         * Starts equal to executeAfter and is pushed forward by the policy retry delay when no
         * player is near or the core asks to retry later.
         */
        private long nextAttemptAt;

        private PendingChain(UUID chainId,
                             UUID sourceIncidentId,
                             PublicSafetyIncidentRegistry.IncidentType sourceType,
                             PublicSafetyWorldEventCore.ChainPath path,
                             PublicSafetyWorldEventCore.WorldEventType targetType,
                             BlockPos sourcePosition,
                             long createdAt,
                             long executeAfter,
                             long expiresAt,
                             int chainDepth,
                             String sourceContext,
                             String sourceMotive) {
            this.chainId = chainId;
            this.sourceIncidentId = sourceIncidentId;
            this.sourceType = sourceType;
            this.path = path;
            this.targetType = targetType;
            // Stores an immutable copy, so a mutable position passed in cannot shift the stored
            // source later.
            this.sourcePosition = sourcePosition.immutable();
            this.createdAt = createdAt;
            this.executeAfter = executeAfter;
            this.expiresAt = expiresAt;
            // Depth is kept at 1 or more even if a caller passes 0 or a negative value.
            this.chainDepth = Math.max(1, chainDepth);
            this.sourceContext = safeString(sourceContext);
            this.sourceMotive = safeString(sourceMotive);
            this.nextAttemptAt = executeAfter;
        }

        /**
         * The READY/WAITING state is computed against the caller's game time, so two snapshots of
         * the same chain can differ in state.
         */
        private PendingChainSnapshot snapshot(long gameTime) {
            ChainState state = gameTime >= executeAfter ? ChainState.READY : ChainState.WAITING;
            return new PendingChainSnapshot(
                    chainId,
                    sourceIncidentId,
                    sourceType,
                    path,
                    targetType,
                    sourcePosition,
                    createdAt,
                    executeAfter,
                    expiresAt,
                    nextAttemptAt,
                    chainDepth,
                    sourceContext,
                    sourceMotive,
                    state
            );
        }
    }

    /**
     * Read-only view of a pending chain returned to callers, with the derived state added.
     */
    public record PendingChainSnapshot(UUID chainId,
                                       UUID sourceIncidentId,
                                       PublicSafetyIncidentRegistry.IncidentType sourceType,
                                       PublicSafetyWorldEventCore.ChainPath path,
                                       PublicSafetyWorldEventCore.WorldEventType targetType,
                                       BlockPos sourcePosition,
                                       long createdAt,
                                       long executeAfter,
                                       long expiresAt,
                                       long nextAttemptAt,
                                       int chainDepth,
                                       String sourceContext,
                                       String sourceMotive,
                                       ChainState state) {
    }

    /**
     * pending, waiting, ready and nearest cover only chains within the queried radius, while
     * evaluatedIncidents counts the whole level. nearestDistance is a horizontal distance in
     * blocks, or Double.MAX_VALUE when no chain is in range.
     */
    public record DebugStatus(int pending,
                              int waiting,
                              int ready,
                              int evaluatedIncidents,
                              PendingChainSnapshot nearest,
                              double nearestDistance) {
    }

    /**
     * Per-level state keyed weakly by the level object. Entries are created lazily by tickLevel or
     * forceNearestEligibleChain and removed by clear.
     */
    private static final Map<ServerLevel, ChainRuntime> RUNTIMES = new WeakHashMap<>();

    private static final class ChainRuntime {
        /**
         * Incident id mapped to the game time of its evaluation. Only key presence is read here,
         * and it blocks any further automatic evaluation.
         */
        private final Map<UUID, Long> evaluatedIncidents = new HashMap<>();
        /**
         * Keyed by chain id. getPendingChains re-sorts its output, so this map's order only
         * affects the order of processing.
         */
        private final Map<UUID, PendingChain> pendingChains = new LinkedHashMap<>();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }

        // The interval resolves to 20 ticks, and the max keeps the floorMod divisor positive. For
        // example, overworld time 4020 runs a pass and 4021 skips.
        long interval = Math.max(1L, 20L);
        // The overworld clock gates the pass for every level, but only the overworld is ticked
        // below.
        long overworldTime = server.overworld().getGameTime();
        if (Math.floorMod(overworldTime, interval) != 0L) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension() != Level.OVERWORLD) {
                continue;
            }
            tickLevel(level);
        }
    }

    private static void tickLevel(ServerLevel level) {
        ChainRuntime runtime = RUNTIMES.computeIfAbsent(level, ignored -> new ChainRuntime());
        long gameTime = level.getGameTime();
        // A single incident list feeds both discovery and pruning, so both steps see the same set
        // of incidents.
        List<PublicSafetyIncidentRegistry.IncidentSnapshot> incidents = PublicSafetyIncidentRegistry.getAll(level);

        // Discovery runs before processing, so a chain created with zero delay (executeAfter equal
        // to gameTime) can be attempted in the same pass. Pruning runs last so it sees the pending
        // chains left after removals.
        discoverNewChains(level, runtime, incidents, gameTime);
        processPendingChains(level, runtime, gameTime);
        pruneEvaluationMemory(runtime, incidents);
    }

    private static void discoverNewChains(ServerLevel level,
                                          ChainRuntime runtime,
                                          List<PublicSafetyIncidentRegistry.IncidentSnapshot> incidents,
                                          long gameTime) {
        for (PublicSafetyIncidentRegistry.IncidentSnapshot incident : incidents) {
            // Unresolved incidents are skipped without being marked, so they are picked up on the
            // pass where they first appear resolved.
            if (incident == null || incident.id() == null || !incident.isResolved()) {
                continue;
            }

            if (runtime.evaluatedIncidents.containsKey(incident.id())) {
                continue;
            }

            // The incident is marked before the roll, so a failed roll still counts. Each incident
            // gets one automatic evaluation while its id stays in memory.
            runtime.evaluatedIncidents.put(incident.id(), gameTime);
            evaluateIncidentOnce(level, runtime, incident, gameTime, level.random, false);
        }
    }

    /**
     * Returns true only when a pending chain was stored. With force set, it skips the DEBUG-origin
     * filter, the per-candidate chance roll and the delay. It still requires an enabled policy
     * with positive weight and chance.
     */
    private static boolean evaluateIncidentOnce(ServerLevel level,
                                                ChainRuntime runtime,
                                                PublicSafetyIncidentRegistry.IncidentSnapshot incident,
                                                long gameTime,
                                                RandomSource random,
                                                boolean force) {
        if (incident == null || incident.id() == null || incident.position() == null) {
            return false;
        }

        PublicSafetyIncidentRegistry.IncidentProvenance provenance = incident.provenance();
        if (provenance != null
                && provenance.origin() == PublicSafetyIncidentRegistry.IncidentOrigin.DEBUG
                && !force) {
            return false;
        }

        // Missing provenance counts as depth 0. Depth 0 produces a depth-1 chain and depth 1 a
        // depth-2 chain, while an incident already at depth 2 cannot chain further.
        int sourceDepth = provenance == null ? 0 : Math.max(0, provenance.chainDepth());
        int nextDepth = sourceDepth + 1;
        if (nextDepth > 2) {
            return false;
        }

        List<ChainCandidate> candidates = collectCandidates(incident);
        if (candidates.isEmpty()) {
            return false;
        }

        // Each candidate rolls on its own: nextFloat returns a value in [0, 1) and passes when it
        // is at most the chance. A chance of 1.0 therefore always passes.
        List<ChainCandidate> passed = new ArrayList<>();
        for (ChainCandidate candidate : candidates) {
            if (candidate.policy() == null
                    || !candidate.policy().enabled()
                    || candidate.effectiveWeight() <= 0
                    || candidate.effectiveChance() <= 0.0F) {
                continue;
            }

            if (!force && random.nextFloat() > candidate.effectiveChance()) {
                continue;
            }

            passed.add(candidate);
        }

        if (passed.isEmpty()) {
            return false;
        }

        // Only one survivor is chosen, so an evaluation never schedules more than one chain.
        ChainCandidate selected = chooseWeightedCandidate(passed, random);
        if (selected == null) {
            return false;
        }

        PublicSafetyWorldEventCore.ChainPolicy policy = selected.policy();
        // The delay is the policy minimum plus a uniform extra in [0, randomDelay]. For example,
        // 200 plus up to 100 gives 200 to 300 ticks.
        long delay = randomizedDelay(random, policy.minimumDelay(), policy.randomDelay());
        if (force) {
            delay = 0L;
        }

        // The expiry is measured from executeAfter, so readyLifetime is the window after the chain
        // becomes due, at least 1 tick. For example, gameTime 1000, delay 600 and lifetime 2400
        // give executeAfter 1600 and expiresAt 4000.
        long executeAfter = saturatingAdd(gameTime, delay);
        long expiresAt = saturatingAdd(executeAfter, Math.max(1L, policy.readyLifetime()));

        PendingChain pending = new PendingChain(
                UUID.randomUUID(),
                incident.id(),
                incident.type(),
                selected.path(),
                selected.targetType(),
                incident.position(),
                gameTime,
                executeAfter,
                expiresAt,
                nextDepth,
                selected.sourceContext(),
                selected.sourceMotive()
        );

        runtime.pendingChains.put(pending.chainId, pending);
        return true;
    }

    private static List<ChainCandidate> collectCandidates(PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
        List<ChainCandidate> result = new ArrayList<>();

        // COMPLETED keeps the full chance, and DISRUPTED keeps 0.55 only if at least one hunter
        // survived. Every other outcome yields 0 and so no candidates.
        float outcomeMultiplier = switch (incident.outcome()) {
            case COMPLETED -> 1.00F;
            case DISRUPTED -> incident.huntersSurvived() > 0 ? 0.55F : 0.00F;
            default -> 0.00F;
        };

        if (outcomeMultiplier <= 0.0F) {
            return result;
        }

        // Only ruins and village investigations produce candidates, each adding at most one, so
        // the result has zero or one entry.
        switch (incident.type()) {
            case RUINS_INVESTIGATION -> addRuinsCandidate(result, incident, outcomeMultiplier);
            case VILLAGE_INVESTIGATION -> addVillageCandidate(result, incident, outcomeMultiplier);
            default -> {
            }
        }

        return result;
    }

    private static void addRuinsCandidate(List<ChainCandidate> result,
                                          PublicSafetyIncidentRegistry.IncidentSnapshot incident,
                                          float outcomeMultiplier) {
        // If the details do not match the ruins type, no candidate is added.
        if (!(incident.details() instanceof PublicSafetyIncidentRegistry.RuinsInvestigationDetails ruins)) {
            return;
        }

        PublicSafetyWorldEventCore.ChainPolicy policy = PublicSafetyWorldEventCore.getChainPolicy(
                PublicSafetyWorldEventCore.ChainPath.RUINS_TO_DEVIL_HUNT
        );
        if (policy == null || !policy.enabled()) {
            return;
        }

        String context = safeString(ruins.investigationContext());
        // Contexts not listed in the switch, including the "unknown" substituted for a null or
        // blank context, map to 0 and add nothing.
        float multiplier = getRuinsDevilHuntMultiplier(context);
        if (multiplier <= 0.0F) {
            return;
        }

        result.add(new ChainCandidate(
                PublicSafetyWorldEventCore.ChainPath.RUINS_TO_DEVIL_HUNT,
                PublicSafetyWorldEventCore.WorldEventType.DEVIL_HUNT,
                policy,
                clampChance(policy.baseChance() * multiplier * outcomeMultiplier),
                Math.max(0, policy.weight()),
                context,
                safeString(ruins.motive())
        ));
    }

    private static void addVillageCandidate(List<ChainCandidate> result,
                                            PublicSafetyIncidentRegistry.IncidentSnapshot incident,
                                            float outcomeMultiplier) {
        if (!(incident.details() instanceof PublicSafetyIncidentRegistry.VillageInvestigationDetails village)) {
            return;
        }

        PublicSafetyWorldEventCore.ChainPolicy policy = PublicSafetyWorldEventCore.getChainPolicy(
                PublicSafetyWorldEventCore.ChainPath.VILLAGE_TO_DEVIL_HUNT
        );
        if (policy == null || !policy.enabled()) {
            return;
        }

        String context = safeString(village.investigationContext());
        float multiplier = getVillageDevilHuntMultiplier(context);
        if (multiplier <= 0.0F) {
            return;
        }

        result.add(new ChainCandidate(
                PublicSafetyWorldEventCore.ChainPath.VILLAGE_TO_DEVIL_HUNT,
                PublicSafetyWorldEventCore.WorldEventType.DEVIL_HUNT,
                policy,
                clampChance(policy.baseChance() * multiplier * outcomeMultiplier),
                Math.max(0, policy.weight()),
                context,
                safeString(village.motive())
        ));
    }

    /**
     * The five explicitly zeroed contexts behave the same as the default. They are listed only to
     * name them.
     */
    private static float getRuinsDevilHuntMultiplier(String context) {
        return switch (context) {
            case "OLD_DEVIL_ACTIVITY" -> 1.40F;
            case "STRANGE_RESIDUE" -> 1.35F;
            case "RECENT_USE" -> 1.30F;
            case "RECENT_ACTIVITY" -> 1.00F;
            case "UNKNOWN_MARKINGS" -> 1.00F;
            case "DISTURBED_OBSIDIAN" -> 0.95F;
            case "HEAT_DAMAGE" -> 0.90F;
            case "TRAP_TAMPERING" -> 0.45F;
            case "DISTURBED_INTERIOR" -> 0.55F;
            case "RECENT_EXCAVATION" -> 0.60F;

            case "OLD_REMAINS",
                 "MISSING_LOOT",
                 "ABANDONED_CACHE",
                 "SEALED_CHAMBER",
                 "BURIED_REMAINS" -> 0.00F;

            default -> 0.00F;
        };
    }

    /**
     * Maps a village investigation context to a chance multiplier. Unlisted contexts, including
     * "unknown", give 0.
     */
    private static float getVillageDevilHuntMultiplier(String context) {
        return switch (context) {
            case "REPORTED_SIGHTING" -> 1.50F;
            case "MISSING_RESIDENT" -> 1.25F;
            case "STRANGE_NOISES" -> 1.15F;
            case "LIVESTOCK_ATTACK" -> 1.00F;
            case "UNCONFIRMED_ACTIVITY" -> 0.80F;
            case "DAMAGED_OUTSKIRTS" -> 0.75F;
            case "OLD_REPORT" -> 0.40F;

            default -> 0.00F;
        };
    }

    /**
     * Works on a copy of the chain values and applies removals after the loop, so the map is not
     * changed while it is being walked.
     */
    private static void processPendingChains(ServerLevel level, ChainRuntime runtime, long gameTime) {
        List<UUID> remove = new ArrayList<>();

        for (PendingChain pending : new ArrayList<>(runtime.pendingChains.values())) {
            if (pending == null) {
                continue;
            }

            // Expiry is strict: a chain at exactly expiresAt can still be attempted.
            if (gameTime > pending.expiresAt) {
                remove.add(pending.chainId);
                continue;
            }

            if (gameTime < pending.executeAfter || gameTime < pending.nextAttemptAt) {
                continue;
            }

            // The policy is looked up again on every attempt, so disabling a path drops its
            // pending chains on their next due attempt.
            PublicSafetyWorldEventCore.ChainPolicy policy = PublicSafetyWorldEventCore.getChainPolicy(pending.path);
            if (policy == null || !policy.enabled()) {
                remove.add(pending.chainId);
                continue;
            }

            // With no qualifying player, the retry waits at least 20 ticks, matching the pass
            // interval.
            ServerPlayer relevantPlayer = findRelevantPlayer(level, pending.sourcePosition, policy.triggerRadius());
            if (relevantPlayer == null) {
                pending.nextAttemptAt = saturatingAdd(gameTime, Math.max(20L, policy.retryDelay()));
                continue;
            }

            PublicSafetyWorldEventCore.ChainedEventRequest request = new PublicSafetyWorldEventCore.ChainedEventRequest(
                    level,
                    relevantPlayer,
                    pending.targetType,
                    pending.sourcePosition,
                    pending.chainId,
                    pending.sourceIncidentId,
                    pending.sourceType,
                    pending.path,
                    pending.chainDepth,
                    pending.sourceContext,
                    pending.sourceMotive,
                    policy.minimumTargetDistance(),
                    policy.maximumTargetDistance()
            );

            PublicSafetyWorldEventCore.ChainedSpawnResult result = PublicSafetyWorldEventCore.requestChainedEvent(request);
            // SPAWNED and CANCELLED end the chain, and RETRY_LATER reschedules it. Any other
            // result leaves nextAttemptAt unchanged, so the chain is tried again on the next pass
            // until it expires.
            switch (result) {
                case SPAWNED, CANCELLED -> remove.add(pending.chainId);
                case RETRY_LATER -> pending.nextAttemptAt = saturatingAdd(gameTime, Math.max(20L, policy.retryDelay()));
                default -> {
                }
            }
        }

        for (UUID id : remove) {
            runtime.pendingChains.remove(id);
        }
    }

    /**
     * Returns the nearest living, non-spectator player by horizontal distance within the radius.
     * Among equally near players, the first found wins.
     */
    private static ServerPlayer findRelevantPlayer(ServerLevel level, BlockPos sourcePosition, double radius) {
        if (level == null || sourcePosition == null) {
            return null;
        }

        // The radius has a floor of 16 blocks. For example, a policy radius of 8 becomes 16,
        // giving a squared limit of 256.
        double safeRadius = Math.max(16.0D, radius);
        double radiusSqr = safeRadius * safeRadius;
        ServerPlayer nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }

            double distance = distanceSquaredHorizontal(player.blockPosition(), sourcePosition);
            if (distance > radiusSqr) {
                continue;
            }

            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = player;
            }
        }

        return nearest;
    }

    /**
     * Picks one candidate in proportion to its weight. A single candidate is returned without
     * checking its weight.
     */
    private static ChainCandidate chooseWeightedCandidate(List<ChainCandidate> candidates, RandomSource random) {
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        if (candidates.size() == 1) {
            return candidates.get(0);
        }

        long total = 0L;
        for (ChainCandidate candidate : candidates) {
            total = saturatingAdd(total, Math.max(0, candidate.effectiveWeight()));
        }

        if (total <= 0L) {
            return null;
        }

        // The roll is uniform in [0, total). With weights 3 and 1, total is 4: rolls 0 to 2 pick
        // the first candidate and roll 3 picks the second.
        long roll = Math.floorMod(random.nextLong(), total);
        long cursor = 0L;
        for (ChainCandidate candidate : candidates) {
            cursor = saturatingAdd(cursor, Math.max(0, candidate.effectiveWeight()));
            if (roll < cursor) {
                return candidate;
            }
        }

        // Reached only if the cursor never passes the roll, as can happen when saturating sums cap
        // at Long.MAX_VALUE.
        return candidates.get(candidates.size() - 1);
    }

    /**
     * Does not create a runtime. Returns an unmodifiable list sorted by executeAfter ascending, or
     * an empty list for a null or untracked level.
     */
    public static List<PendingChainSnapshot> getPendingChains(ServerLevel level) {
        if (level == null) {
            return List.of();
        }

        ChainRuntime runtime = RUNTIMES.get(level);
        if (runtime == null) {
            return List.of();
        }

        long gameTime = level.getGameTime();
        List<PendingChainSnapshot> result = new ArrayList<>();

        for (PendingChain pending : runtime.pendingChains.values()) {
            result.add(pending.snapshot(gameTime));
        }

        result.sort(Comparator.comparingLong(PendingChainSnapshot::executeAfter));
        return List.copyOf(result);
    }

    /**
     * Counts pending chains whose source lies within the radius of center. A negative radius is
     * clamped to 0, which counts only chains in the same block column.
     */
    public static DebugStatus getDebugStatus(ServerLevel level, BlockPos center, double radius) {
        if (level == null || center == null) {
            return new DebugStatus(0, 0, 0, 0, null, Double.MAX_VALUE);
        }

        ChainRuntime runtime = RUNTIMES.get(level);
        if (runtime == null) {
            return new DebugStatus(0, 0, 0, 0, null, Double.MAX_VALUE);
        }

        long gameTime = level.getGameTime();
        double safeRadius = Math.max(0.0D, radius);
        double radiusSqr = safeRadius * safeRadius;

        int waiting = 0;
        int ready = 0;
        PendingChainSnapshot nearest = null;
        double nearestDistanceSqr = Double.MAX_VALUE;

        for (PendingChain pending : runtime.pendingChains.values()) {
            PendingChainSnapshot snapshot = pending.snapshot(gameTime);
            double distanceSqr = distanceSquaredHorizontal(center, snapshot.sourcePosition());
            if (distanceSqr > radiusSqr) {
                continue;
            }

            if (snapshot.state() == ChainState.READY) {
                ready++;
            } else {
                waiting++;
            }

            if (distanceSqr < nearestDistanceSqr) {
                nearestDistanceSqr = distanceSqr;
                nearest = snapshot;
            }
        }

        return new DebugStatus(
                waiting + ready,
                waiting,
                ready,
                runtime.evaluatedIncidents.size(),
                nearest,
                nearest == null ? Double.MAX_VALUE : Math.sqrt(nearestDistanceSqr)
        );
    }

    /**
     * Drops the whole runtime for the level and returns how many pending chains were discarded.
     * The next pass creates a fresh runtime, so resolved incidents still in the registry are
     * evaluated again.
     */
    public static int clear(ServerLevel level) {
        if (level == null) {
            return 0;
        }

        ChainRuntime runtime = RUNTIMES.remove(level);
        if (runtime == null) {
            return 0;
        }

        int removed = runtime.pendingChains.size();
        runtime.pendingChains.clear();
        runtime.evaluatedIncidents.clear();
        return removed;
    }

    /**
     * Forces a chain from the nearest resolved incident within the search radius that has at least
     * one candidate. It returns false if that incident already has a pending chain. The forced
     * evaluation can still fail, for example on chain depth.
     */
    public static boolean forceNearestEligibleChain(ServerPlayer player, double searchRadius) {
        if (player == null) {
            return false;
        }

        ServerLevel level = player.serverLevel();
        ChainRuntime runtime = RUNTIMES.computeIfAbsent(level, ignored -> new ChainRuntime());
        double radiusSqr = Math.max(0.0D, searchRadius) * Math.max(0.0D, searchRadius);
        PublicSafetyIncidentRegistry.IncidentSnapshot nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (PublicSafetyIncidentRegistry.IncidentSnapshot incident : PublicSafetyIncidentRegistry.getAll(level)) {
            if (incident == null || !incident.isResolved() || collectCandidates(incident).isEmpty()) {
                continue;
            }

            double distance = distanceSquaredHorizontal(player.blockPosition(), incident.position());
            // The >= check keeps the first incident found among equally near ones.
            if (distance > radiusSqr || distance >= nearestDistance) {
                continue;
            }

            nearest = incident;
            nearestDistance = distance;
        }

        if (nearest == null) {
            return false;
        }

        for (PendingChain pending : runtime.pendingChains.values()) {
            if (pending.sourceIncidentId.equals(nearest.id())) {
                return false;
            }
        }

        // Marking the incident here stops automatic discovery from rolling it a second time later.
        runtime.evaluatedIncidents.put(nearest.id(), level.getGameTime());
        return evaluateIncidentOnce(level, runtime, nearest, level.getGameTime(), level.random, true);
    }

    /**
     * Keeps an evaluated id while the incident is still in the registry list or still sources a
     * pending chain. Once both are gone, the id is forgotten.
     */
    private static void pruneEvaluationMemory(ChainRuntime runtime,
                                              List<PublicSafetyIncidentRegistry.IncidentSnapshot> incidents) {
        Set<UUID> liveIncidentIds = new HashSet<>();
        for (PublicSafetyIncidentRegistry.IncidentSnapshot incident : incidents) {
            if (incident != null && incident.id() != null) {
                liveIncidentIds.add(incident.id());
            }
        }

        Set<UUID> pendingSources = new HashSet<>();
        for (PendingChain pending : runtime.pendingChains.values()) {
            pendingSources.add(pending.sourceIncidentId);
        }

        runtime.evaluatedIncidents.keySet().removeIf(id ->
                !liveIncidentIds.contains(id) && !pendingSources.contains(id)
        );
    }

    /**
     * NaN becomes 0, and other values are clamped to the range [0, 1].
     */
    private static float clampChance(float chance) {
        if (Float.isNaN(chance)) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, chance));
    }

    /**
     * Null or blank values become "unknown". Context lookups then fall through to their default
     * multiplier of 0.
     */
    private static String safeString(String value) {
        return value == null || value.isBlank() ? "unknown" : value;
    }

    /**
     * Negative inputs are treated as 0. The bound is range + 1 so the maximum extra is inclusive,
     * and a range of Long.MAX_VALUE avoids overflowing that + 1.
     */
    private static long randomizedDelay(RandomSource random, long minimum, long randomRange) {
        long safeMinimum = Math.max(0L, minimum);
        long safeRange = Math.max(0L, randomRange);
        if (safeRange <= 0L) {
            return safeMinimum;
        }

        long bound = safeRange == Long.MAX_VALUE ? Long.MAX_VALUE : safeRange + 1L;
        long offset = Math.floorMod(random.nextLong(), bound);
        return saturatingAdd(safeMinimum, offset);
    }

    /**
     * Clamps to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping, so very large delays or
     * lifetimes never produce past timestamps.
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
     * Ignores the Y axis and returns the squared X/Z distance in blocks, which callers compare
     * against squared radii.
     */
    private static double distanceSquaredHorizontal(BlockPos first, BlockPos second) {
        double dx = first.getX() - second.getX();
        double dz = first.getZ() - second.getZ();
        return dx * dx + dz * dz;
    }
}
