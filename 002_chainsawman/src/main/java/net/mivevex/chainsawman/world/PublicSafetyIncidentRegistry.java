/*
 * Keeps an in-memory, per-level registry of world incidents and tracks each one from creation to
 * resolution and removal. Event-spawning code creates incidents under a UUID, refreshes them with
 * touch calls, and reports hunter exits or final outcomes; the death and damage handlers here link
 * tagged entities back to their incident through persistent-data keys. Every lookup and a
 * once-per-20-ticks server sweep first prune, so stale active incidents become UNKNOWN and old
 * resolved ones are dropped. Callers only ever receive immutable snapshots, never the mutable
 * records.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Static-only registry whose event handlers are registered on the mod's event bus through the
 * annotation; all shared state lives in REGISTRIES.
 */
@EventBusSubscriber(modid = "chainsawman")
public final class PublicSafetyIncidentRegistry {
    /**
     * Persistent-data keys read from living entities to tie them to an incident: a participant
     * flag, the type name, the incident UUID string, and devil and hunter role flags.
     */
    private static final String TAG_EVENT_ENTITY = "WorldEventEntity";
    private static final String TAG_EVENT_TYPE = "WorldEventType";
    private static final String TAG_EVENT_ID = "WorldEventId";
    private static final String TAG_EVENT_DEVIL = "WorldEventDevil";
    private static final String TAG_EVENT_HUNTER = "WorldEventHunter";

    /**
     * Ticks without a touch after which an ACTIVE incident is marked UNKNOWN by prune.
     */
    private static final long ACTIVE_STALE_AFTER = 24000L;
    /**
     * Ticks a resolved incident is kept after resolvedAt before prune deletes it, twice the stale
     * window.
     */
    private static final long RESOLVED_RETENTION = 24000L * 2L;

    /**
     * Keyed weakly by level, so a level's registry can be collected once nothing else references
     * that level; nothing in this class writes it to disk.
     */
    private static final Map<ServerLevel, RegistryData> REGISTRIES = new WeakHashMap<>();

    private PublicSafetyIncidentRegistry() {
    }

    /**
     * Per-level container; insertion order is kept, but getAll re-sorts by creation time anyway.
     */
    private static final class RegistryData {
        private final Map<UUID, Incident> incidents = new LinkedHashMap<>();
    }

    public enum IncidentType {
        DEVIL_HUNT,
        HUNTER_PATROL,
        VILLAGE_INVESTIGATION,
        RUINS_INVESTIGATION
    }

    public enum IncidentOutcome {
        ACTIVE,
        HUNTERS_WIN,
        DEVIL_WIN,
        PLAYER_RESOLVED,
        COMPLETED,
        DISRUPTED,
        HUNTERS_KILLED,
        INTERRUPTED,
        UNKNOWN
    }

    public enum IncidentOrigin {
        NATURAL,
        CHAINED,
        DEBUG,
        EMERGENCY
    }

    /**
     * Records where an incident came from; chainDepth and parentIncidentId describe its place in a
     * chain of incidents, and parentIncidentId may stay null.
     */
    public record IncidentProvenance(
            IncidentOrigin origin,
            UUID parentIncidentId,
            int chainDepth,
            String chainPath,
            String sourceContext,
            String sourceMotive
    ) {
        /**
         * Normalises input: null origin becomes NATURAL, a negative depth becomes 0, and null or
         * blank strings become "unknown" (the factories' "none" is kept as is).
         */
        public IncidentProvenance {
            origin = origin == null ? IncidentOrigin.NATURAL : origin;
            chainDepth = Math.max(0, chainDepth);
            chainPath = safeString(chainPath);
            sourceContext = safeString(sourceContext);
            sourceMotive = safeString(sourceMotive);
        }

        public static IncidentProvenance natural() {
            return new IncidentProvenance(IncidentOrigin.NATURAL, null, 0, "none", "none", "none");
        }

        public static IncidentProvenance debug() {
            return new IncidentProvenance(IncidentOrigin.DEBUG, null, 0, "none", "none", "none");
        }

        /**
         * chainDepth is still clamped to at least 0 by the compact constructor.
         */
        public static IncidentProvenance chained(UUID parentIncidentId, int chainDepth, String chainPath, String sourceContext, String sourceMotive) {
            return new IncidentProvenance(IncidentOrigin.CHAINED, parentIncidentId, chainDepth, chainPath, sourceContext, sourceMotive);
        }
    }

    /**
     * Marker type for the per-type payload carried by an incident; each create method supplies one
     * matching record.
     */
    public interface IncidentDetails {
    }

    public record DevilHuntDetails(String devilType) implements IncidentDetails {
        public DevilHuntDetails {
            // A null or blank devil type is stored as "unknown" so snapshots always carry a
            // readable value.
            devilType = devilType == null || devilType.isBlank() ? "unknown" : devilType;
        }
    }

    public record HunterPatrolDetails() implements IncidentDetails {
    }

    public record VillageInvestigationDetails(
            BlockPos villageCenter,
            String investigationContext,
            String motive
    ) implements IncidentDetails {
        public VillageInvestigationDetails {
            // The centre is stored as an immutable copy so later changes to a mutable BlockPos
            // cannot alter it; a null centre stays null.
            villageCenter = villageCenter == null ? null : villageCenter.immutable();
            investigationContext = safeString(investigationContext);
            motive = safeString(motive);
        }

        /**
         * Convenience form filling the same placeholder context and motive that the short
         * createVillageInvestigationIncident passes.
         */
        public VillageInvestigationDetails(BlockPos villageCenter) {
            this(villageCenter, "UNSPECIFIED", "unspecified_report");
        }
    }

    public record RuinsInvestigationDetails(
            String ruinType,
            String investigationContext,
            String motive,
            String spawnMode,
            String structureSignature
    ) implements IncidentDetails {
        /**
         * Every string field is normalised to "unknown" when null or blank.
         */
        public RuinsInvestigationDetails {
            ruinType = safeString(ruinType);
            investigationContext = safeString(investigationContext);
            motive = safeString(motive);
            spawnMode = safeString(spawnMode);
            structureSignature = safeString(structureSignature);
        }
    }

    /**
     * Immutable copy of an incident's state handed to callers; changing the registry afterwards
     * does not change an existing snapshot's fields.
     */
    public record IncidentSnapshot(
            UUID id,
            IncidentType type,
            BlockPos position,
            long createdAt,
            long lastTouchedAt,
            long resolvedAt,
            IncidentOutcome outcome,
            int huntersStarted,
            int huntersSurvived,
            int huntersAccountedFor,
            int hunterDeaths,
            IncidentDetails details,
            IncidentProvenance provenance,
            boolean playerParticipated,
            boolean aftermathConsumed
    ) {
        public boolean isActive() {
            return outcome == IncidentOutcome.ACTIVE;
        }

        /**
         * True for every non-ACTIVE outcome, including UNKNOWN set by prune when an incident went
         * stale.
         */
        public boolean isResolved() {
            return outcome != IncidentOutcome.ACTIVE;
        }

        /**
         * Returns "none" for any incident whose details are not DevilHuntDetails.
         */
        public String devilType() {
            if (details instanceof DevilHuntDetails debugDetails) {
                return debugDetails.devilType();
            }
            return "none";
        }
    }

    /**
     * Summary for a debug query; nearestDistance is -1 when nothing lies in range.
     */
    public record DebugStatus(
            int total,
            int active,
            int resolved,
            IncidentSnapshot nearest,
            double nearestDistance
    ) {
    }

    /**
     * Sweeps every level once every 20 overworld game ticks rather than on each tick; prune
     * returns at once for levels with no registry.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }

        if (server.overworld().getGameTime() % 20L != 0L) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            prune(level);
        }
    }

    /**
     * Marks an incident as player-involved when a player causes positive damage to one of its
     * tagged participants.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        LivingEntity hurt = event.getEntity();
        if (hurt == null) {
            return;
        }

        if (!(hurt.level() instanceof ServerLevel level)) {
            return;
        }
        if (event.getNewDamage() <= 0.0F) {
            return;
        }

        IncidentType type = getIncidentTypeFromEntity(hurt);
        if (type == null) {
            return;
        }

        // getEntity is the responsible entity rather than the direct one, so damage from a
        // player's projectile also counts.
        Entity attacker = event.getSource().getEntity();
        boolean playerDamaged = attacker instanceof ServerPlayer;
        if (!playerDamaged) {
            return;
        }

        // A missing or malformed incident id yields null, so the entity is ignored.
        UUID incidentId = getIncidentIdFromEntity(hurt);
        if (incidentId == null) {
            return;
        }

        markPlayerParticipated(level, incidentId);

        return;
    }

    /**
     * Records a hunter's death against its incident, and lets a player-killed devil settle a devil
     * hunt as PLAYER_RESOLVED.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (dead == null) {
            return;
        }

        if (!(dead.level() instanceof ServerLevel level)) {
            return;
        }

        IncidentType type = getIncidentTypeFromEntity(dead);
        if (type == null) {
            return;
        }

        UUID incidentId = getIncidentIdFromEntity(dead);
        if (incidentId == null) {
            return;
        }

        // The hunter death is recorded first so huntersSurvived is already decremented when the
        // player-resolution branch reads it; for an ambient incident it may also resolve the
        // incident here.
        boolean hunter = dead.getPersistentData().getBoolean(TAG_EVENT_HUNTER);
        if (hunter) {
            recordHunterDeath(level, incidentId);
        }

        Entity attacker = event.getSource().getEntity();
        if (attacker instanceof ServerPlayer) {
            // Participation is set even if the incident was just resolved, because
            // markPlayerParticipated does not require ACTIVE.
            markPlayerParticipated(level, incidentId);

            // Only the devil of a devil hunt ends the incident; other player kills only mark
            // participation.
            if (type == IncidentType.DEVIL_HUNT && dead.getPersistentData().getBoolean(TAG_EVENT_DEVIL)) {
                resolve(level, incidentId, IncidentOutcome.PLAYER_RESOLVED, getHuntersSurvived(level, incidentId));
                return;
            }
        }

        return;
    }


    /**
     * Short form using natural provenance.
     */
    public static void createDevilHuntIncident(ServerLevel level, UUID eventId, BlockPos position, long createdAt, int huntersStarted, String devilType) {
        createDevilHuntIncident(level, eventId, position, createdAt, huntersStarted, devilType, IncidentProvenance.natural());
    }

    /**
     * A duplicate eventId leaves the existing incident unchanged, because createIncident uses
     * computeIfAbsent.
     */
    public static void createDevilHuntIncident(ServerLevel level, UUID eventId, BlockPos position, long createdAt, int huntersStarted, String devilType, IncidentProvenance provenance) {
        createIncident(level, eventId, IncidentType.DEVIL_HUNT, position, createdAt, huntersStarted, new DevilHuntDetails(devilType), provenance);
    }

    /**
     * Refreshes an active devil hunt and replaces its survivor count, clamped to
     * 0..huntersStarted; wrong type, unknown id or a resolved incident are ignored.
     */
    public static void touchDevilHunt(ServerLevel level, UUID incidentId, int huntersSurvived) {
        Incident incident = getMutableOfType(level, incidentId, IncidentType.DEVIL_HUNT);
        if (incident == null || incident.outcome != IncidentOutcome.ACTIVE) {
            return;
        }

        incident.lastTouchedAt = level.getGameTime();
        incident.huntersSurvived = clampHunters(huntersSurvived, incident.huntersStarted);
    }

    public static void resolveDevilHuntHuntersWin(ServerLevel level, UUID incidentId, int huntersSurvived) {
        resolveExpectedType(level, incidentId, IncidentType.DEVIL_HUNT, IncidentOutcome.HUNTERS_WIN, huntersSurvived);
    }

    /**
     * Passes 0 survivors, so resolve sets hunterDeaths to huntersStarted.
     */
    public static void resolveDevilHuntDevilWin(ServerLevel level, UUID incidentId) {
        resolveExpectedType(level, incidentId, IncidentType.DEVIL_HUNT, IncidentOutcome.DEVIL_WIN, 0);
    }

    /**
     * Ends an active devil hunt as INTERRUPTED with the caller's survivor count.
     */
    public static void interruptDevilHunt(ServerLevel level, UUID incidentId, int huntersSurvived) {
        resolveExpectedType(level, incidentId, IncidentType.DEVIL_HUNT, IncidentOutcome.INTERRUPTED, huntersSurvived);
    }

    /**
     * Patrols always get natural provenance; there is no overload taking another one.
     */
    public static void createHunterPatrolIncident(ServerLevel level, UUID eventId, BlockPos position, long createdAt, int huntersStarted) {
        createIncident(level, eventId, IncidentType.HUNTER_PATROL, position, createdAt, huntersStarted, new HunterPatrolDetails(), IncidentProvenance.natural());
    }

    public static void touchHunterPatrol(ServerLevel level, UUID incidentId) {
        touchAmbientIncident(level, incidentId, IncidentType.HUNTER_PATROL);
    }

    /**
     * Counts one hunter as having left alive; once every hunter is accounted for, the patrol
     * resolves itself.
     */
    public static void recordHunterPatrolExit(ServerLevel level, UUID incidentId) {
        recordAmbientHunterExitAlive(level, incidentId, IncidentType.HUNTER_PATROL);
    }

    public static void interruptHunterPatrol(ServerLevel level, UUID incidentId) {
        interruptAmbientIncident(level, incidentId, IncidentType.HUNTER_PATROL);
    }

    /**
     * Short form filling placeholder context and motive and natural provenance.
     */
    public static void createVillageInvestigationIncident(
            ServerLevel level,
            UUID eventId,
            BlockPos position,
            long createdAt,
            int huntersStarted,
            BlockPos villageCenter
    ) {
        createVillageInvestigationIncident(
                level,
                eventId,
                position,
                createdAt,
                huntersStarted,
                villageCenter,
                "UNSPECIFIED",
                "unspecified_report",
                IncidentProvenance.natural()
        );
    }

    public static void createVillageInvestigationIncident(
            ServerLevel level,
            UUID eventId,
            BlockPos position,
            long createdAt,
            int huntersStarted,
            BlockPos villageCenter,
            String investigationContext,
            String motive,
            IncidentProvenance provenance
    ) {
        createIncident(
                level,
                eventId,
                IncidentType.VILLAGE_INVESTIGATION,
                position,
                createdAt,
                huntersStarted,
                new VillageInvestigationDetails(villageCenter, investigationContext, motive),
                provenance
        );
    }

    public static void touchVillageInvestigation(ServerLevel level, UUID incidentId) {
        touchAmbientIncident(level, incidentId, IncidentType.VILLAGE_INVESTIGATION);
    }

    public static void recordVillageInvestigationExit(ServerLevel level, UUID incidentId) {
        recordAmbientHunterExitAlive(level, incidentId, IncidentType.VILLAGE_INVESTIGATION);
    }

    public static void interruptVillageInvestigation(ServerLevel level, UUID incidentId) {
        interruptAmbientIncident(level, incidentId, IncidentType.VILLAGE_INVESTIGATION);
    }

    /**
     * Short form using natural provenance; the investigation strings are normalised by
     * RuinsInvestigationDetails.
     */
    public static void createRuinsInvestigationIncident(
            ServerLevel level,
            UUID eventId,
            BlockPos position,
            long createdAt,
            int huntersStarted,
            String ruinType,
            String investigationContext,
            String motive,
            String spawnMode,
            String structureSignature
    ) {
        createRuinsInvestigationIncident(
                level,
                eventId,
                position,
                createdAt,
                huntersStarted,
                ruinType,
                investigationContext,
                motive,
                spawnMode,
                structureSignature,
                IncidentProvenance.natural()
        );
    }

    public static void createRuinsInvestigationIncident(
            ServerLevel level,
            UUID eventId,
            BlockPos position,
            long createdAt,
            int huntersStarted,
            String ruinType,
            String investigationContext,
            String motive,
            String spawnMode,
            String structureSignature,
            IncidentProvenance provenance
    ) {
        createIncident(
                level,
                eventId,
                IncidentType.RUINS_INVESTIGATION,
                position,
                createdAt,
                huntersStarted,
                new RuinsInvestigationDetails(ruinType, investigationContext, motive, spawnMode, structureSignature),
                provenance
        );
    }

    public static void touchRuinsInvestigation(ServerLevel level, UUID incidentId) {
        touchAmbientIncident(level, incidentId, IncidentType.RUINS_INVESTIGATION);
    }

    public static void recordRuinsInvestigationExit(ServerLevel level, UUID incidentId) {
        recordAmbientHunterExitAlive(level, incidentId, IncidentType.RUINS_INVESTIGATION);
    }

    public static void interruptRuinsInvestigation(ServerLevel level, UUID incidentId) {
        interruptAmbientIncident(level, incidentId, IncidentType.RUINS_INVESTIGATION);
    }

    /**
     * Works on any outcome and any type; touching a resolved incident does not extend its
     * retention, since prune measures that from resolvedAt.
     */
    public static void markPlayerParticipated(ServerLevel level, UUID incidentId) {
        Incident incident = getMutable(level, incidentId);
        if (incident == null) {
            return;
        }

        incident.playerParticipated = true;
        incident.lastTouchedAt = level.getGameTime();
    }

    /**
     * Flags the incident so findAftermathCandidates no longer returns it.
     */
    public static void markAftermathConsumed(ServerLevel level, UUID incidentId) {
        Incident incident = getMutable(level, incidentId);
        if (incident == null) {
            return;
        }

        incident.aftermathConsumed = true;
        incident.lastTouchedAt = level.getGameTime();
    }

    /**
     * Returns null for an unknown id or one pruned during this very lookup.
     */
    public static IncidentSnapshot getIncident(ServerLevel level, UUID incidentId) {
        Incident incident = getMutable(level, incidentId);
        return incident == null ? null : incident.snapshot();
    }

    /**
     * Prunes first, then returns an unmodifiable list sorted newest createdAt first.
     */
    public static List<IncidentSnapshot> getAll(ServerLevel level) {
        if (level == null) {
            return List.of();
        }

        prune(level);

        RegistryData data = REGISTRIES.get(level);
        if (data == null) {
            return List.of();
        }

        List<IncidentSnapshot> result = new ArrayList<>();
        for (Incident incident : data.incidents.values()) {
            result.add(incident.snapshot());
        }

        result.sort(Comparator.comparingLong(IncidentSnapshot::createdAt).reversed());
        return List.copyOf(result);
    }

    /**
     * Any type and any outcome, nearest first.
     */
    public static List<IncidentSnapshot> findNearby(ServerLevel level, BlockPos center, double radius) {
        return findNearby(level, center, radius, null, false);
    }

    public static List<IncidentSnapshot> findNearby(ServerLevel level, BlockPos center, double radius, IncidentType type) {
        return findNearby(level, center, radius, type, false);
    }

    public static List<IncidentSnapshot> findResolvedNearby(ServerLevel level, BlockPos center, double radius, IncidentType type) {
        return findNearby(level, center, radius, type, true);
    }

    /**
     * Resolved incidents in range whose aftermath has not yet been marked consumed, nearest first.
     */
    public static List<IncidentSnapshot> findAftermathCandidates(ServerLevel level, BlockPos center, double radius, IncidentType type) {
        List<IncidentSnapshot> resolved = findResolvedNearby(level, center, radius, type);
        if (resolved.isEmpty()) {
            return List.of();
        }

        List<IncidentSnapshot> result = new ArrayList<>();
        for (IncidentSnapshot incident : resolved) {
            if (!incident.aftermathConsumed()) {
                result.add(incident);
            }
        }
        return List.copyOf(result);
    }

    /**
     * Filters getAll by optional type (null means any), optional resolved state and distance; a
     * negative radius or null level or centre gives an empty list.
     */
    private static List<IncidentSnapshot> findNearby(ServerLevel level, BlockPos center, double radius, IncidentType type, boolean resolvedOnly) {
        if (level == null || center == null || radius < 0.0) {
            return List.of();
        }

        // Compared squared to avoid a square root per incident; radius 5 gives 25.
        double radiusSqr = radius * radius;
        List<IncidentSnapshot> result = new ArrayList<>();

        for (IncidentSnapshot incident : getAll(level)) {
            if (type != null && incident.type() != type) {
                continue;
            }

            if (resolvedOnly && !incident.isResolved()) {
                continue;
            }

            if (distanceSqr(center, incident.position()) <= radiusSqr) {
                result.add(incident);
            }
        }

        // List.sort is stable, so incidents at equal distance keep getAll's newest-first order.
        result.sort(Comparator.comparingDouble(incident -> distanceSqr(center, incident.position())));
        return List.copyOf(result);
    }

    /**
     * Drops the level's whole registry without pruning first, so the returned count includes
     * incidents that were already stale.
     */
    public static int clear(ServerLevel level) {
        if (level == null) {
            return 0;
        }

        RegistryData data = REGISTRIES.remove(level);
        if (data == null) {
            return 0;
        }

        int count = data.incidents.size();
        data.incidents.clear();
        return count;
    }

    /**
     * Counts every non-ACTIVE incident, UNKNOWN included, as resolved; the first nearby entry is
     * the nearest because findNearby sorts by distance.
     */
    public static DebugStatus getDebugStatus(ServerLevel level, BlockPos center, double radius) {
        List<IncidentSnapshot> nearby = findNearby(level, center, radius);

        int active = 0;
        int resolved = 0;

        for (IncidentSnapshot incident : nearby) {
            if (incident.isActive()) {
                active++;
            } else {
                resolved++;
            }
        }

        IncidentSnapshot nearest = nearby.isEmpty() ? null : nearby.get(0);
        // Converted back from squared distance; a centre (0,64,0) and incident at (3,64,4) give
        // sqrt(25) = 5.
        double nearestDistance = nearest == null ? -1.0D : Math.sqrt(distanceSqr(center, nearest.position()));

        return new DebugStatus(nearby.size(), active, resolved, nearest, nearestDistance);
    }


    /**
     * Shared creation path; silently does nothing when level, id, type or position is null.
     */
    private static void createIncident(
            ServerLevel level,
            UUID eventId,
            IncidentType type,
            BlockPos position,
            long createdAt,
            int huntersStarted,
            IncidentDetails details,
            IncidentProvenance provenance
    ) {
        if (level == null || eventId == null || type == null || position == null) {
            return;
        }

        RegistryData data = getOrCreate(level);
        // computeIfAbsent keeps the first incident for an id, so a repeated create never resets
        // counters or outcome.
        data.incidents.computeIfAbsent(eventId, ignored -> new Incident(eventId, type, position, createdAt, huntersStarted, details, provenance));
    }

    /**
     * Refreshes lastTouchedAt only, keeping an ambient incident clear of the stale timeout.
     */
    private static void touchAmbientIncident(ServerLevel level, UUID incidentId, IncidentType expectedType) {
        Incident incident = getMutableOfType(level, incidentId, expectedType);
        if (incident == null || incident.outcome != IncidentOutcome.ACTIVE) {
            return;
        }

        incident.lastTouchedAt = level.getGameTime();
    }

    /**
     * Counts a live exit toward huntersAccountedFor, capped at huntersStarted, then checks whether
     * the incident can close.
     */
    private static void recordAmbientHunterExitAlive(ServerLevel level, UUID incidentId, IncidentType expectedType) {
        Incident incident = getMutableOfType(level, incidentId, expectedType);
        if (incident == null || incident.outcome != IncidentOutcome.ACTIVE) {
            return;
        }

        // Devil hunts do not count exits; they resolve only through explicit calls or a
        // player-killed devil.
        if (expectedType == IncidentType.DEVIL_HUNT) {
            return;
        }

        incident.huntersAccountedFor = Math.min(incident.huntersStarted, incident.huntersAccountedFor + 1);
        incident.lastTouchedAt = level.getGameTime();
        tryResolveAmbientIncident(level, incident);
    }

    /**
     * Interrupts with the current survivor count; resolve ignores it if the incident is no longer
     * ACTIVE.
     */
    private static void interruptAmbientIncident(ServerLevel level, UUID incidentId, IncidentType expectedType) {
        Incident incident = getMutableOfType(level, incidentId, expectedType);
        if (incident == null) {
            return;
        }

        resolve(level, incidentId, IncidentOutcome.INTERRUPTED, incident.huntersSurvived);
    }

    /**
     * Closes an ambient incident once exits plus deaths reach huntersStarted, choosing the outcome
     * from the death count.
     */
    private static void tryResolveAmbientIncident(ServerLevel level, Incident incident) {
        if (incident == null || incident.type == IncidentType.DEVIL_HUNT || incident.outcome != IncidentOutcome.ACTIVE) {
            return;
        }

        // With huntersStarted 0 this passes straight away, so the first exit or death report
        // resolves the incident as COMPLETED.
        if (incident.huntersAccountedFor < incident.huntersStarted) {
            return;
        }

        // Example with 3 hunters: 0 deaths gives COMPLETED, 3 gives HUNTERS_KILLED, 1 or 2 gives
        // DISRUPTED.
        IncidentOutcome outcome;
        if (incident.hunterDeaths <= 0) {
            outcome = IncidentOutcome.COMPLETED;
        } else if (incident.hunterDeaths >= incident.huntersStarted) {
            outcome = IncidentOutcome.HUNTERS_KILLED;
        } else {
            outcome = IncidentOutcome.DISRUPTED;
        }

        resolve(level, incident.id, outcome, incident.huntersSurvived);
    }

    /**
     * Resolves only when the id exists with the expected type, so a devil-hunt method cannot close
     * a patrol.
     */
    private static void resolveExpectedType(ServerLevel level, UUID incidentId, IncidentType expectedType, IncidentOutcome outcome, int huntersSurvived) {
        Incident incident = getMutableOfType(level, incidentId, expectedType);
        if (incident == null) {
            return;
        }

        resolve(level, incidentId, outcome, huntersSurvived);
    }

    /**
     * Central transition out of ACTIVE; ACTIVE as the target and already-resolved incidents are
     * ignored, so each incident resolves once.
     */
    private static void resolve(ServerLevel level, UUID incidentId, IncidentOutcome outcome, int huntersSurvived) {
        if (level == null || incidentId == null || outcome == null || outcome == IncidentOutcome.ACTIVE) {
            return;
        }

        Incident incident = getMutable(level, incidentId);
        if (incident == null || incident.outcome != IncidentOutcome.ACTIVE) {
            return;
        }

        long gameTime = level.getGameTime();
        incident.outcome = outcome;
        // Survivors are clamped to 0..huntersStarted, and all hunters count as accounted for once
        // the incident ends.
        incident.huntersSurvived = clampHunters(huntersSurvived, incident.huntersStarted);
        incident.huntersAccountedFor = incident.huntersStarted;
        // Deaths never decrease: with 4 started and 1 recorded death, passing 1 survivor raises
        // deaths to 3, while passing 4 keeps 1.
        incident.hunterDeaths = Math.max(incident.hunterDeaths, incident.huntersStarted - incident.huntersSurvived);
        incident.lastTouchedAt = gameTime;
        incident.resolvedAt = gameTime;
    }

    /**
     * Expires stale active incidents and deletes old resolved ones for one level.
     */
    private static void prune(ServerLevel level) {
        if (level == null) {
            return;
        }

        RegistryData data = REGISTRIES.get(level);
        if (data == null) {
            return;
        }

        long gameTime = level.getGameTime();
        List<UUID> remove = new ArrayList<>();

        for (Incident incident : data.incidents.values()) {
            // An active incident untouched for ACTIVE_STALE_AFTER ticks becomes UNKNOWN with
            // resolvedAt set now, which starts its retention period; it is not removed in the same
            // pass.
            if (incident.outcome == IncidentOutcome.ACTIVE) {
                if (gameTime - incident.lastTouchedAt >= ACTIVE_STALE_AFTER) {
                    incident.outcome = IncidentOutcome.UNKNOWN;
                    incident.resolvedAt = gameTime;
                    incident.lastTouchedAt = gameTime;
                }
                continue;
            }

            // resolvedAt is -1 while unresolved, so lastTouchedAt serves as a fallback reference
            // time.
            long referenceTime = incident.resolvedAt >= 0L ? incident.resolvedAt : incident.lastTouchedAt;
            if (gameTime - referenceTime >= RESOLVED_RETENTION) {
                remove.add(incident.id);
            }
        }

        // Removal is deferred to this second loop so the map is not modified while iterating its
        // values.
        for (UUID id : remove) {
            data.incidents.remove(id);
        }

        // An emptied registry is dropped entirely so REGISTRIES holds no empty entries.
        if (data.incidents.isEmpty()) {
            REGISTRIES.remove(level);
        }
    }

    private static RegistryData getOrCreate(ServerLevel level) {
        return REGISTRIES.computeIfAbsent(level, ignored -> new RegistryData());
    }

    /**
     * Prunes before reading, so an incident past its stale time is already UNKNOWN and the
     * active-only callers skip it.
     */
    private static Incident getMutable(ServerLevel level, UUID incidentId) {
        if (level == null || incidentId == null) {
            return null;
        }

        prune(level);

        RegistryData data = REGISTRIES.get(level);
        if (data == null) {
            return null;
        }

        return data.incidents.get(incidentId);
    }

    private static Incident getMutableOfType(ServerLevel level, UUID incidentId, IncidentType expectedType) {
        Incident incident = getMutable(level, incidentId);
        if (incident == null || incident.type != expectedType) {
            return null;
        }

        return incident;
    }

    /**
     * Counts a tagged hunter's death: survivors down, deaths and accounted-for up, each kept
     * within 0..huntersStarted, then tries ambient resolution.
     */
    private static void recordHunterDeath(ServerLevel level, UUID incidentId) {
        Incident incident = getMutable(level, incidentId);
        if (incident == null) {
            return;
        }

        // The death is recorded even on a resolved incident, though resolution itself is not
        // repeated.
        incident.huntersSurvived = Math.max(0, incident.huntersSurvived - 1);
        incident.hunterDeaths = Math.min(incident.huntersStarted, incident.hunterDeaths + 1);
        incident.huntersAccountedFor = Math.min(incident.huntersStarted, incident.huntersAccountedFor + 1);
        incident.lastTouchedAt = level.getGameTime();
        tryResolveAmbientIncident(level, incident);
    }

    private static int getHuntersSurvived(ServerLevel level, UUID incidentId) {
        Incident incident = getMutable(level, incidentId);
        return incident == null ? 0 : incident.huntersSurvived;
    }

    /**
     * Returns the incident type only for entities carrying a recognised type name and at least one
     * of the three participant flags.
     */
    private static IncidentType getIncidentTypeFromEntity(LivingEntity entity) {
        if (entity == null) {
            return null;
        }

        String eventType = entity.getPersistentData().getString(TAG_EVENT_TYPE);
        IncidentType type = mapWorldEventType(eventType);
        if (type == null) {
            return null;
        }

        boolean participant = entity.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
                || entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
                || entity.getPersistentData().getBoolean(TAG_EVENT_DEVIL);

        return participant ? type : null;
    }

    /**
     * Exact, case-sensitive match against the enum constant names; anything else gives null.
     */
    private static IncidentType mapWorldEventType(String eventType) {
        if (eventType == null || eventType.isEmpty()) {
            return null;
        }

        if ("DEVIL_HUNT".equals(eventType)) {
            return IncidentType.DEVIL_HUNT;
        }

        if ("HUNTER_PATROL".equals(eventType)) {
            return IncidentType.HUNTER_PATROL;
        }

        if ("VILLAGE_INVESTIGATION".equals(eventType)) {
            return IncidentType.VILLAGE_INVESTIGATION;
        }

        if ("RUINS_INVESTIGATION".equals(eventType)) {
            return IncidentType.RUINS_INVESTIGATION;
        }

        return null;
    }

    private static UUID getIncidentIdFromEntity(LivingEntity entity) {
        if (entity == null) {
            return null;
        }

        return parseUuid(entity.getPersistentData().getString(TAG_EVENT_ID));
    }

    /**
     * Clamps into 0..huntersStarted: with 3 started, 5 becomes 3 and -2 becomes 0.
     */
    private static int clampHunters(int value, int huntersStarted) {
        return Math.max(0, Math.min(huntersStarted, value));
    }

    /**
     * Malformed text returns null instead of throwing, so a bad tag just makes the entity be
     * ignored.
     */
    private static UUID parseUuid(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }

        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Normalises null or blank text to "unknown" for the records above.
     */
    private static String safeString(String value) {
        return value == null || value.isBlank() ? "unknown" : value;
    }

    /**
     * Uses block centres; the 0.5 offsets cancel, so the result equals the squared integer
     * coordinate differences.
     */
    private static double distanceSqr(BlockPos a, BlockPos b) {
        double dx = (a.getX() + 0.5D) - (b.getX() + 0.5D);
        double dy = (a.getY() + 0.5D) - (b.getY() + 0.5D);
        double dz = (a.getZ() + 0.5D) - (b.getZ() + 0.5D);
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Mutable per-incident record, reachable only inside this class; changes happen in place and
     * callers see them through fresh snapshots.
     */
    private static final class Incident {
        private final UUID id;
        private final IncidentType type;
        private final BlockPos position;
        private final long createdAt;
        private final int huntersStarted;
        private final IncidentDetails details;
        private final IncidentProvenance provenance;

        /**
         * Updated by touches, participation and aftermath flags, deaths, exits and resolution;
         * drives the stale timeout.
         */
        private long lastTouchedAt;
        /**
         * -1 while ACTIVE; set by resolve or by prune when marking UNKNOWN.
         */
        private long resolvedAt;
        private IncidentOutcome outcome;
        private int huntersSurvived;
        /**
         * Hunters known to have left, alive or dead; reaching huntersStarted closes an ambient
         * incident.
         */
        private int huntersAccountedFor;
        private int hunterDeaths;
        private boolean playerParticipated;
        private boolean aftermathConsumed;

        /**
         * Negative hunter counts become 0; survivors start equal to huntersStarted and a null
         * provenance becomes natural.
         */
        private Incident(UUID id, IncidentType type, BlockPos position, long createdAt, int huntersStarted, IncidentDetails details, IncidentProvenance provenance) {
            this.id = id;
            this.type = type;
            this.position = position.immutable();
            this.createdAt = createdAt;
            this.lastTouchedAt = createdAt;
            this.resolvedAt = -1L;
            this.outcome = IncidentOutcome.ACTIVE;
            this.huntersStarted = Math.max(0, huntersStarted);
            this.huntersSurvived = Math.max(0, huntersStarted);
            this.huntersAccountedFor = 0;
            this.hunterDeaths = 0;
            this.details = details;
            this.provenance = provenance == null ? IncidentProvenance.natural() : provenance;
            this.playerParticipated = false;
            this.aftermathConsumed = false;
        }

        /**
         * Copies every field into an immutable snapshot; the immutable position and the records
         * are shared rather than copied.
         */
        private IncidentSnapshot snapshot() {
            return new IncidentSnapshot(
                    this.id,
                    this.type,
                    this.position,
                    this.createdAt,
                    this.lastTouchedAt,
                    this.resolvedAt,
                    this.outcome,
                    this.huntersStarted,
                    this.huntersSurvived,
                    this.huntersAccountedFor,
                    this.hunterDeaths,
                    this.details,
                    this.provenance,
                    this.playerParticipated,
                    this.aftermathConsumed
            );
        }
    }
}
