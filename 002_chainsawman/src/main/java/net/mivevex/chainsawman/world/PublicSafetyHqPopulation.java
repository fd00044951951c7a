/*
 * Runs a spawn director every 40 game ticks that fills Public Safety HQ cores with Devil Hunters
 * while players are close. onServerTick finds the cores near each eligible overworld player and
 * hands each one to manageCore once per cycle. manageCore counts the living hunters around the
 * core, derives a target from the HQ markers' tags, and, once the core's spawn timer has passed,
 * tries to spawn one hunter through trySpawnResident. Per-core timers and flags live in the core
 * entity's persistent data, so they survive reloads; spawned hunters carry tags that tie them to
 * their core.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

/**
 * Puts real Devil Hunters into the Public Safety HQ.
 *
 * - HQ members are spawned through the normal DevilHunterEntity spawn pipeline;
 * - at most one captain is kept around each HQ core;
 * - spawned HQ personnel get their personality/name through PublicSafetyHunterPersonality.
 *
 * Spawning only happens while a player is near the HQ core, out of the players' sight,
 * and stops at the marker-based target population (hard cap 24).
 */
@EventBusSubscriber(modid = "chainsawman")
public final class PublicSafetyHqPopulation {

    /**
     * Gates every call to debug(); while true, status, spawn, wait and activation lines are
     * written to the mod logger at info level.
     */
    public static final boolean DEBUG = true;

    /**
     * Period in game ticks; onServerTick does nothing on any tick whose game time is not a
     * multiple of this value.
     */
    private static final long DIRECTOR_INTERVAL = 40L; // 2 seconds
    /**
     * Used twice: to find cores around each player and to collect the players around a core. Both
     * checks compare squared distances.
     */
    private static final double ACTIVATION_RADIUS = 128.0;
    /**
     * Only markers within this distance of a core count toward its target and serve as spawn
     * points.
     */
    private static final double MARKER_OWNERSHIP_RADIUS = 112.0;
    /**
     * Half-size of the cube searched for hunters; getPopulationSnapshot then trims the cube to a
     * sphere of this radius.
     */
    private static final double BASE_COUNT_RADIUS = 128.0;

    /**
     * Desired population is scaled by the HQ markers found around the core.
     */
    private static final int MIN_DESIRED_POPULATION = 6;
    /**
     * With the minimum of 6 and desired = 6 + signal / 3, the target reaches this ceiling at a
     * capacity signal of 42.
     */
    private static final int MAX_DESIRED_POPULATION = 20;
    /**
     * Checked both in manageCore and in trySpawnResident against every living hunter near the
     * core, whether or not it is a resident.
     */
    public static final int HARD_BASE_POPULATION_CAP = 24;
    /**
     * Maximum number of captains counted around a single HQ core.
     */
    private static final int MAX_CAPTAINS = 1;
    /**
     * Number of fresh entities createPreparedResidentHunter may build and throw away before it
     * gives up on one spawn position.
     */
    private static final int HUNTER_CREATION_ATTEMPTS = 5;

    /**
     * Tick delay after a spawn while the core has never reached its target. randomBetween includes
     * both ends, so this gives 35 to 90 ticks.
     */
    private static final int INITIAL_SPAWN_DELAY_MIN = 35;
    private static final int INITIAL_SPAWN_DELAY_MAX = 90;
    /**
     * Tick delay after a spawn once KEY_CORE_REACHED_TARGET is set, so refilling after losses is
     * much slower than the first fill.
     */
    private static final int REPLACEMENT_DELAY_MIN = 850;
    private static final int REPLACEMENT_DELAY_MAX = 1800;
    /**
     * Tick delay before retrying after trySpawnResident returns false.
     */
    private static final int FAILED_ATTEMPT_DELAY_MIN = 120;
    private static final int FAILED_ATTEMPT_DELAY_MAX = 260;

    /**
     * A candidate this close to any nearby player's eyes is rejected even when it is out of sight.
     */
    private static final double HARD_PLAYER_EXCLUSION_RADIUS = 10.0;
    /**
     * Players farther than this are left out of the field-of-view and line-of-sight test.
     */
    private static final double VISIBILITY_CHECK_RADIUS = 52.0;
    /**
     * A cosine of 0.5 means a cone 60 degrees to each side of the look direction. Positions inside
     * the cone with a clear line of sight count as observed.
     */
    private static final double FOV_DOT_THRESHOLD = 0.50;
    /**
     * Bounds of the random ring around a marker, in blocks, used by findSafeSpawnAroundMarker
     * before it falls back to fixed offsets.
     */
    private static final double SPAWN_MIN_RADIUS_FROM_MARKER = 0.80;
    private static final double SPAWN_MAX_RADIUS_FROM_MARKER = 2.85;
    /**
     * Random ring samples per marker before the twelve fixed offsets are tried.
     */
    private static final int POSITION_ATTEMPTS_PER_MARKER = 10;
    /**
     * Limits how many markers one trySpawnResident call may draw from the weighted pool.
     */
    private static final int MAX_MARKERS_PER_ATTEMPT = 8;

    /**
     * Keys stored in the core entity's persistent data. They hold the init flag, the
     * reached-target flag and three game-time deadlines; a missing deadline reads as 0, which
     * counts as already due.
     */
    private static final String KEY_CORE_INITIALIZED = "csmHqPopulationInitialized";
    private static final String KEY_CORE_REACHED_TARGET = "csmHqPopulationReachedTarget";
    private static final String KEY_CORE_NEXT_SPAWN = "csmHqPopulationNextSpawn";
    private static final String KEY_CORE_NEXT_STATUS_LOG = "csmHqPopulationNextStatusLog";
    private static final String KEY_CORE_NEXT_FAILURE_LOG = "csmHqPopulationNextFailureLog";

    /**
     * Keys written into each spawned hunter's persistent data. The home coordinates are the core's
     * block position, not the spawn position.
     */
    public static final String TAG_HQ_RESIDENT = "csmHqResident";
    public static final String TAG_HQ_CORE_UUID = "csmHqCoreUuid";
    public static final String TAG_HQ_HOME_X = "csmHqHomeX";
    public static final String TAG_HQ_HOME_Y = "csmHqHomeY";
    public static final String TAG_HQ_HOME_Z = "csmHqHomeZ";
    /**
     * Set to true on every hunter this director spawns.
     */
    private static final String TAG_NO_SPECIAL_LOOT = "WorldEventNoSpecialLoot";

    private PublicSafetyHqPopulation() {
    }

    /**
     * Uses the overworld's game time as the clock for all cores. managedCoreIds makes sure a core
     * near several players is managed only once per cycle.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) return;

        ServerLevel overworld = server.overworld();
        long gameTime = overworld.getGameTime();
        // floorMod keeps the remainder non-negative, so the interval check stays correct for any
        // game time value.
        if (Math.floorMod(gameTime, DIRECTOR_INTERVAL) != 0L) return;

        Set<UUID> managedCoreIds = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!isActivationPlayer(player)) continue;
            // Only overworld players activate cores, so cores in other dimensions are never
            // managed.
            if (player.serverLevel().dimension() != Level.OVERWORLD) continue;

            ServerLevel level = player.serverLevel();
            for (Entity core : PublicSafetyStructureMarkers.findHqCores(level, player.position(), ACTIVATION_RADIUS)) {
                // Rechecks the distance as a true sphere, so only cores within 128 blocks of this
                // player are handled.
                if (core.distanceToSqr(player) > ACTIVATION_RADIUS * ACTIVATION_RADIUS) continue;
                // add returns false for a core already handled this cycle through another player.
                if (!managedCoreIds.add(core.getUUID())) continue;
                manageCore(level, core, gameTime);
            }
        }
    }

    /**
     * The order matters: population is counted first, the core is initialized, then the caps are
     * checked, then the spawn timer. Only one hunter can be spawned per core per cycle.
     */
    private static void manageCore(ServerLevel level, Entity core, long gameTime) {
        List<ServerPlayer> nearbyPlayers = getActivationPlayersNearCore(level, core);
        // Everyone within ACTIVATION_RADIUS counts here, not only the player who triggered the
        // scan. All of them are checked for visibility later.
        if (nearbyPlayers.isEmpty()) return;

        List<Entity> hqMarkers = PublicSafetyStructureMarkers.findHqMarkers(level, core.position(), MARKER_OWNERSHIP_RADIUS);
        // A core with no markers in range gets no target and no spawning, and it is not
        // initialized.
        if (hqMarkers.isEmpty()) return;

        int desiredPopulation = calculateDesiredPopulation(hqMarkers);
        PopulationSnapshot population = getPopulationSnapshot(level, core, desiredPopulation);

        // On first activation this sets the spawn deadline 10 to 50 ticks ahead. The check below
        // therefore blocks spawning in the same cycle.
        initializeCoreIfNeeded(core, level.random, gameTime);
        debugStatusIfDue(core, population, nearbyPlayers.size(), gameTime);

        // Both cap branches set the reached-target flag, and no shown code clears it. After the
        // first fill, every spawn uses the replacement delay.
        if (population.effectivePopulation() >= HARD_BASE_POPULATION_CAP) {
            core.getPersistentData().putBoolean(KEY_CORE_REACHED_TARGET, true);
            return;
        }

        if (population.effectivePopulation() >= desiredPopulation) {
            core.getPersistentData().putBoolean(KEY_CORE_REACHED_TARGET, true);
            return;
        }

        // A missing key reads as 0, so the timer never blocks before it is first written.
        long nextSpawn = core.getPersistentData().getLong(KEY_CORE_NEXT_SPAWN);
        if (nextSpawn > gameTime) return;

        boolean spawned = trySpawnResident(level, core, hqMarkers, nearbyPlayers, population, desiredPopulation);
        if (spawned) {
            // Read after a successful spawn, so the flag decides the pace of the next spawn and
            // not this one.
            boolean reachedBefore = core.getPersistentData().getBoolean(KEY_CORE_REACHED_TARGET);
            int delay = reachedBefore
                    ? randomBetween(level.random, REPLACEMENT_DELAY_MIN, REPLACEMENT_DELAY_MAX)
                    : randomBetween(level.random, INITIAL_SPAWN_DELAY_MIN, INITIAL_SPAWN_DELAY_MAX);
            core.getPersistentData().putLong(KEY_CORE_NEXT_SPAWN, gameTime + delay);
        } else {
            core.getPersistentData().putLong(KEY_CORE_NEXT_SPAWN, gameTime + randomBetween(level.random, FAILED_ATTEMPT_DELAY_MIN, FAILED_ATTEMPT_DELAY_MAX));
            // Only logs when its own 400-tick throttle allows it, so repeated failures do not
            // flood the log.
            debugFailureIfDue(core, "no hidden/safe semantic spawn accepted", gameTime);
        }
    }

    /**
     * Weighted count of marker tags: hunter_spawn, briefing, training and dorm markers count
     * double, and the rest count once. For example, 3 hunter_spawn (6) + 2 staff_idle (2) + 1
     * dorm_room (2) gives 10; 10 / 3 = 3 in integer division, so the target is 6 + 3 = 9.
     */
    private static int calculateDesiredPopulation(List<Entity> hqMarkers) {
        int capacitySignal = 0;
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:hunter_spawn") * 2;
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:staff_idle");
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:briefing_point") * 2;
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:training_point") * 2;
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:equipment_point");
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:radio_point");
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:hq_entrance");
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:medical_point");
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:captain_spawn");
        capacitySignal += PublicSafetyStructureMarkers.countByTag(hqMarkers, "chainsawman:dorm_room") * 2;

        // Integer division drops remainders, so signals 0 to 2 all give the minimum of 6.
        int desired = MIN_DESIRED_POPULATION + (capacitySignal / 3);
        return clamp(desired, MIN_DESIRED_POPULATION, MAX_DESIRED_POPULATION);
    }

    /**
     * residentPopulation only reaches the status log. Caps and targets use effectivePopulation,
     * which also counts hunters that do not belong to this core.
     */
    private static PopulationSnapshot getPopulationSnapshot(ServerLevel level, Entity core, int desiredPopulation) {
        double radius = BASE_COUNT_RADIUS;
        AABB box = new AABB(core.getX() - radius, core.getY() - radius, core.getZ() - radius,
                core.getX() + radius, core.getY() + radius, core.getZ() + radius);
        List<DevilHunterEntity> hunters = level.getEntitiesOfClass(DevilHunterEntity.class, box,
                hunter -> hunter.isAlive() && !hunter.isRemoved());

        int effectivePopulation = 0;
        int residentPopulation = 0;
        int captainPopulation = 0;
        double radiusSqr = BASE_COUNT_RADIUS * BASE_COUNT_RADIUS;
        String coreUuid = core.getUUID().toString();
        for (DevilHunterEntity hunter : hunters) {
            // getEntitiesOfClass returns the cube; this trims its corners to the sphere.
            if (hunter.distanceToSqr(core) > radiusSqr) continue;
            effectivePopulation++;
            // The "captain" flag is read from persistent data after spawn finalization, as
            // createPreparedResidentHunter also does.
            if (hunter.getPersistentData().getBoolean("captain")) captainPopulation++;
            if (hunter.getPersistentData().getBoolean(TAG_HQ_RESIDENT)
                    && coreUuid.equals(hunter.getPersistentData().getString(TAG_HQ_CORE_UUID))) {
                residentPopulation++;
            }
        }

        return new PopulationSnapshot(effectivePopulation, residentPopulation, captainPopulation, desiredPopulation);
    }

    /**
     * Returns true after exactly one hunter is added. It returns false when the pool is empty, all
     * eight marker draws fail, or the cap is already reached.
     */
    private static boolean trySpawnResident(ServerLevel level, Entity core, List<Entity> hqMarkers, List<ServerPlayer> nearbyPlayers, PopulationSnapshot population, int desiredPopulation) {
        if (population.effectivePopulation() >= HARD_BASE_POPULATION_CAP) return false;

        List<SpawnMarkerCandidate> pool = collectSpawnMarkerCandidates(hqMarkers);
        if (pool.isEmpty()) return false;

        int checked = 0;
        // weightedRemove takes each drawn marker out of the pool, so no marker is tried twice in
        // one call.
        while (!pool.isEmpty() && checked < MAX_MARKERS_PER_ATTEMPT) {
            SpawnMarkerCandidate markerCandidate = weightedRemove(pool, level.random);
            if (markerCandidate == null) break;
            checked++;

            BlockPos spawnPos = findSafeSpawnAroundMarker(level, markerCandidate.marker(), nearbyPlayers, level.random);
            if (spawnPos == null) continue;

            // The captain count comes from the snapshot taken before this spawn. It is not updated
            // while markers are being tried.
            DevilHunterEntity hunter = createPreparedResidentHunter(level, core, spawnPos, population.captainPopulation());
            if (hunter == null) continue;

            // If the level refuses the entity, it is discarded and the loop moves on to the next
            // marker.
            if (level.addFreshEntity(hunter)) {
                // The logged population adds one for this spawn; the snapshot itself is not
                // changed.
                debug("SPAWN", "core=" + shortUuid(core.getUUID())
                        + " hunter=" + shortUuid(hunter.getUUID())
                        + " marker=" + markerCandidate.type()
                        + " pos=" + spawnPos.toShortString()
                        + " captain=" + hunter.getPersistentData().getBoolean("captain")
                        + " population=" + (population.effectivePopulation() + 1) + "/" + desiredPopulation
                        + " hardCap=" + HARD_BASE_POPULATION_CAP);
                return true;
            }

            if (!hunter.isRemoved()) hunter.discard();
        }

        return false;
    }

    /**
     * Each attempt builds a new entity and runs finalizeSpawn again, which can roll a different
     * captain flag. Hunters rejected for an extra captain, for collision, or for dying during
     * finalization are discarded before the next attempt.
     */
    private static DevilHunterEntity createPreparedResidentHunter(ServerLevel level, Entity core, BlockPos spawnPos, int currentCaptainPopulation) {
        for (int attempt = 0; attempt < HUNTER_CREATION_ATTEMPTS; attempt++) {
            DevilHunterEntity hunter = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
            // EntityType.create can return null; this attempt is skipped.
            if (hunter == null) continue;

            // Centres the hunter on the block and gives it a random yaw with level pitch.
            hunter.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, level.random.nextFloat() * 360.0F, 0.0F);

            // Let the hunter initialize itself through its normal spawn path.
            hunter.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);

            if (hunter.isRemoved() || !hunter.isAlive()) {
                if (!hunter.isRemoved()) hunter.discard();
                continue;
            }

            boolean rolledCaptain = hunter.getPersistentData().getBoolean("captain");
            // With MAX_CAPTAINS at 1, any hunter that rolls captain is rejected once one captain
            // is alive within 128 blocks of the core.
            if (rolledCaptain && currentCaptainPopulation >= MAX_CAPTAINS) {
                hunter.discard();
                continue;
            }

            // Do not spawn a hunter directly inside a wall/floor/block.
            if (!level.noCollision(hunter, hunter.getBoundingBox())) {
                // Discarded hunters were never added to the level; discarding only marks them
                // removed.
                hunter.discard();
                continue;
            }

            // The tags are written after finalizeSpawn, so they are set on top of whatever that
            // call stored.
            hunter.getPersistentData().putBoolean(TAG_HQ_RESIDENT, true);
            hunter.getPersistentData().putString(TAG_HQ_CORE_UUID, core.getUUID().toString());
            hunter.getPersistentData().putInt(TAG_HQ_HOME_X, core.blockPosition().getX());
            hunter.getPersistentData().putInt(TAG_HQ_HOME_Y, core.blockPosition().getY());
            hunter.getPersistentData().putInt(TAG_HQ_HOME_Z, core.blockPosition().getZ());
            hunter.getPersistentData().putBoolean(TAG_NO_SPECIAL_LOOT, true);

            // Assign the hunter's name/personality.
            PublicSafetyHunterPersonality.getOrAssign(hunter);
            // Marks the mob as persistent so that normal despawning does not remove it.
            hunter.setPersistenceRequired();
            return hunter;
        }

        // Returned after all five attempts fail, so trySpawnResident moves on to another marker.
        return null;
    }

    /**
     * Each marker enters the pool at most once, under the first matching tag in the order
     * hunter_spawn (weight 7), staff_idle (3), hq_entrance (1). Markers with other tags only feed
     * the target calculation.
     */
    private static List<SpawnMarkerCandidate> collectSpawnMarkerCandidates(List<Entity> hqMarkers) {
        List<SpawnMarkerCandidate> result = new ArrayList<>();
        for (Entity marker : hqMarkers) {
            if (PublicSafetyStructureMarkers.hasTag(marker, "chainsawman:hunter_spawn")) {
                result.add(new SpawnMarkerCandidate(marker, "hunter_spawn", 7));
            } else if (PublicSafetyStructureMarkers.hasTag(marker, "chainsawman:staff_idle")) {
                result.add(new SpawnMarkerCandidate(marker, "staff_idle", 3));
            } else if (PublicSafetyStructureMarkers.hasTag(marker, "chainsawman:hq_entrance")) {
                result.add(new SpawnMarkerCandidate(marker, "hq_entrance", 1));
            }
        }
        return result;
    }

    /**
     * Roulette selection with removal. For weights 7, 3, 1 the total is 11: a roll of 0 to 6 picks
     * the first, 7 to 9 the second, and 10 the third. Math.max keeps each weight at least 1.
     */
    private static SpawnMarkerCandidate weightedRemove(List<SpawnMarkerCandidate> pool, RandomSource random) {
        int total = 0;
        for (SpawnMarkerCandidate candidate : pool) total += Math.max(1, candidate.weight());
        // Every candidate adds at least 1, so this is hit only for an empty pool.
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (int i = 0; i < pool.size(); i++) {
            SpawnMarkerCandidate candidate = pool.get(i);
            roll -= Math.max(1, candidate.weight());
            if (roll < 0) {
                pool.remove(i);
                return candidate;
            }
        }
        return pool.remove(pool.size() - 1);
    }

    /**
     * Tries random points on a ring around the marker first, then twelve offsets one or two blocks
     * away. Returns the first accepted column, or null.
     */
    private static BlockPos findSafeSpawnAroundMarker(ServerLevel level, Entity marker, List<ServerPlayer> nearbyPlayers, RandomSource random) {
        BlockPos markerPos = marker.blockPosition();
        for (int attempt = 0; attempt < POSITION_ATTEMPTS_PER_MARKER; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double radius = SPAWN_MIN_RADIUS_FROM_MARKER + random.nextDouble() * (SPAWN_MAX_RADIUS_FROM_MARKER - SPAWN_MIN_RADIUS_FROM_MARKER);
            // Flooring keeps negative coordinates in the correct block, where an int cast would
            // round them toward zero.
            int x = (int) Math.floor(marker.getX() + Math.cos(angle) * radius);
            int z = (int) Math.floor(marker.getZ() + Math.sin(angle) * radius);
            // Starts the column search at the marker's own height. A null result is rejected in
            // isSpawnCandidateAcceptable.
            BlockPos candidate = PublicSafetyStructureMarkers.findWalkableColumn(level, new BlockPos(x, markerPos.getY(), z));
            if (isSpawnCandidateAcceptable(level, candidate, nearbyPlayers)) return candidate;
        }

        int[][] offsets = new int[][]{
                {1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}
        };
        // A random start index rotates the fixed offsets, so spawns do not always favour the same
        // side.
        int start = random.nextInt(offsets.length);
        for (int i = 0; i < offsets.length; i++) {
            int[] offset = offsets[(start + i) % offsets.length];
            BlockPos candidate = PublicSafetyStructureMarkers.findWalkableColumn(level, markerPos.offset(offset[0], 0, offset[1]));
            if (isSpawnCandidateAcceptable(level, candidate, nearbyPlayers)) return candidate;
        }
        return null;
    }

    /**
     * Checks are ordered from cheapest to most costly: null and chunk loading, then nearby
     * hunters, then player sight with ray casts.
     */
    private static boolean isSpawnCandidateAcceptable(ServerLevel level, BlockPos candidate, List<ServerPlayer> players) {
        if (candidate == null || !level.hasChunkAt(candidate)) return false;
        if (hasHunterTooClose(level, candidate)) return false;
        return isOutsidePlayerObservation(level, candidate, players);
    }

    private static boolean isOutsidePlayerObservation(ServerLevel level, BlockPos spawnPos, List<ServerPlayer> players) {
        // The test point is the block centre one block above the candidate position.
        Vec3 spawnCenter = new Vec3(spawnPos.getX() + 0.5, spawnPos.getY() + 1.0, spawnPos.getZ() + 0.5);
        double hardRadiusSqr = HARD_PLAYER_EXCLUSION_RADIUS * HARD_PLAYER_EXCLUSION_RADIUS;
        double visibilityRadiusSqr = VISIBILITY_CHECK_RADIUS * VISIBILITY_CHECK_RADIUS;

        for (ServerPlayer player : players) {
            Vec3 eye = player.getEyePosition();
            double distanceSqr = eye.distanceToSqr(spawnCenter);
            if (distanceSqr <= hardRadiusSqr) return false;
            // Players outside 52 blocks cannot block this spawn. Players inside 10 blocks have
            // already rejected it.
            if (distanceSqr > visibilityRadiusSqr) continue;

            Vec3 toSpawn = spawnCenter.subtract(eye);
            double lengthSqr = toSpawn.lengthSqr();
            // Guards the normalization below against dividing by a near-zero length.
            if (lengthSqr <= 0.0001) return false;
            Vec3 direction = toSpawn.scale(1.0 / Math.sqrt(lengthSqr));
            Vec3 view = player.getViewVector(1.0F);
            double dot = view.dot(direction);
            // A player blocks the spawn only if it is inside the view cone and also in clear line
            // of sight. Any one such player rejects the position.
            if (dot >= FOV_DOT_THRESHOLD && hasClearView(level, player, spawnCenter)) return false;
        }
        return true;
    }

    /**
     * The ray uses block collision shapes and ignores fluids, so a spawn behind water can still
     * count as visible. A MISS means no block lies between the eye and the target.
     */
    private static boolean hasClearView(ServerLevel level, ServerPlayer player, Vec3 target) {
        HitResult hit = level.clip(new ClipContext(player.getEyePosition(), target,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return hit.getType() == HitResult.Type.MISS;
    }

    /**
     * The box spans 1.85 blocks around the block centre horizontally and from one block below to
     * three above. Any living hunter inside it rejects the spot.
     */
    private static boolean hasHunterTooClose(ServerLevel level, BlockPos spawnPos) {
        double radius = 1.85;
        AABB box = new AABB(spawnPos.getX() + 0.5 - radius, spawnPos.getY() - 1.0, spawnPos.getZ() + 0.5 - radius,
                spawnPos.getX() + 0.5 + radius, spawnPos.getY() + 3.0, spawnPos.getZ() + 0.5 + radius);
        return !level.getEntitiesOfClass(DevilHunterEntity.class, box,
                hunter -> hunter.isAlive() && !hunter.isRemoved()).isEmpty();
    }

    private static boolean isActivationPlayer(ServerPlayer player) {
        return player != null && player.isAlive() && !player.isSpectator();
    }

    /**
     * Scans the given level's player list, unlike onServerTick, which walks the server's whole
     * player list.
     */
    private static List<ServerPlayer> getActivationPlayersNearCore(ServerLevel level, Entity core) {
        List<ServerPlayer> result = new ArrayList<>();
        double radiusSqr = ACTIVATION_RADIUS * ACTIVATION_RADIUS;
        for (ServerPlayer player : level.players()) {
            if (!isActivationPlayer(player)) continue;
            if (player.distanceToSqr(core) <= radiusSqr) result.add(player);
        }
        return result;
    }

    private static void initializeCoreIfNeeded(Entity core, RandomSource random, long gameTime) {
        if (core.getPersistentData().getBoolean(KEY_CORE_INITIALIZED)) return;

        core.getPersistentData().putBoolean(KEY_CORE_INITIALIZED, true);
        // The first spawn is delayed by 10 to 50 ticks after activation.
        core.getPersistentData().putLong(KEY_CORE_NEXT_SPAWN, gameTime + randomBetween(random, 10, 50));
        debug("CORE", "activated core=" + shortUuid(core.getUUID()) + " pos=" + core.blockPosition().toShortString());
    }

    /**
     * Logs at most once every 600 ticks per core. The deadline is stored on the core, so the
     * throttle survives reloads.
     */
    private static void debugStatusIfDue(Entity core, PopulationSnapshot population, int nearbyPlayers, long gameTime) {
        long next = core.getPersistentData().getLong(KEY_CORE_NEXT_STATUS_LOG);
        if (next > gameTime) return;
        core.getPersistentData().putLong(KEY_CORE_NEXT_STATUS_LOG, gameTime + 600L);
        debug("STATUS", "core=" + shortUuid(core.getUUID())
                + " players=" + nearbyPlayers
                + " effective=" + population.effectivePopulation()
                + " residents=" + population.residentPopulation()
                + " captains=" + population.captainPopulation()
                + " target=" + population.desiredPopulation()
                + " hardCap=" + HARD_BASE_POPULATION_CAP);
    }

    /**
     * Throttled separately from the status log, at most once every 400 ticks per core.
     */
    private static void debugFailureIfDue(Entity core, String reason, long gameTime) {
        long next = core.getPersistentData().getLong(KEY_CORE_NEXT_FAILURE_LOG);
        if (next > gameTime) return;
        core.getPersistentData().putLong(KEY_CORE_NEXT_FAILURE_LOG, gameTime + 400L);
        debug("WAIT", "core=" + shortUuid(core.getUUID()) + " " + reason);
    }

    private static void debug(String type, String message) {
        if (DEBUG) {
            ChainsawmanMod.LOGGER.info("[PS-HQ Population][{}] {}", type, message);
        }
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /**
     * Both bounds are included: for 35 and 90, nextInt(56) gives 0 to 55, so the result is 35 to
     * 90. If maximum is not above minimum, minimum is returned.
     */
    private static int randomBetween(RandomSource random, int minimum, int maximum) {
        if (maximum <= minimum) return minimum;
        return minimum + random.nextInt((maximum - minimum) + 1);
    }

    /**
     * Keeps the first 8 characters, which is the first UUID group, to keep log lines short.
     */
    private static String shortUuid(UUID uuid) {
        String raw = uuid.toString();
        return raw.substring(0, Math.min(raw.length(), 8));
    }

    /**
     * weight feeds weightedRemove, and type only appears in the spawn log.
     */
    private record SpawnMarkerCandidate(Entity marker, String type, int weight) {
    }

    /**
     * Counts taken once per manageCore call; they are not updated while that call spawns.
     */
    private record PopulationSnapshot(int effectivePopulation, int residentPopulation, int captainPopulation, int desiredPopulation) {
    }
}
