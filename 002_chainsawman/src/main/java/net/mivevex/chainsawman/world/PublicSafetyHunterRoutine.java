/*
 * Runs an HQ hunter's non-combat routine on the server. On throttled ticks, tick checks its guards
 * and then either advances an active assignment or, once the next decision time has passed,
 * chooses a new one. Choosing draws a sector from weights set by time of day and the captain and
 * injury flags, resolves it to a sector that has nearby HQ markers, and takes the first uncrowded
 * marker with a reachable destination. The assignment's state lives in PublicSafetyHunterContext,
 * while timers, counters and last position sit in the mob's persistent data under the KEY_
 * constants. A stuck watchdog, repath retries and relocation around the same marker release the
 * assignment after repeated failures, and clearOperationalState resets everything for the next
 * decision.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

/**
 * Server-side routine for HQ hunters: picks a sector near HQ markers,
 * drives navigation to it, holds the station and watches for stuck or
 * unreachable routes.
 */
public final class PublicSafetyHunterRoutine {
    /**
     * Gates every debug() info line, so with true each assignment, arrival, stuck, drop and finish
     * event is logged.
     */
    public static final boolean DEBUG = true;
    /**
     * Enables nanoTime timing of createPath and of chooseNewRoutine; when false, started stays 0
     * and logDecisionPerformance returns at once.
     */
    private static final boolean DEBUG_PERFORMANCE = true;
    /**
     * A createPath call taking this many milliseconds or more logs a warning.
     */
    private static final double SLOW_PATH_WARNING_MS = 6.0D;

    /**
     * tick does work only once per this many ticks per mob, so every timer below is observed at
     * this granularity and can fire up to 19 ticks late.
     */
    private static final int TICK_INTERVAL = 20;
    private static final double MARKER_SEARCH_RADIUS = 112.0D;
    /**
     * Compared against squared distance, so a target more than 176 blocks away (176² = 30976) is
     * dropped.
     */
    private static final double MAX_PERSISTED_ROUTE_DISTANCE = 176.0D;
    /**
     * Within 2.15 blocks (squared about 4.62) of the target a travelling mob begins its station
     * hold.
     */
    private static final double ARRIVAL_DISTANCE = 2.15D;
    /**
     * A holding mob drifting beyond 3.75 blocks (squared about 14.06) is sent back to its target.
     */
    private static final double HOLD_RETURN_DISTANCE = 3.75D;
    private static final int PROGRESS_CHECK_INTERVAL = 80;
    /**
     * Inclusive bounds, in ticks, for the random delay before retrying after a failed path.
     */
    private static final int FAILED_PATH_RETRY_MIN = 35;
    private static final int FAILED_PATH_RETRY_MAX = 70;

    /**
     * clearOperationalState never removes KEY_DISABLED, KEY_INITIALIZED, KEY_LAST_MARKER_UUID,
     * KEY_NEXT_NO_MARKER_LOG, KEY_LAST_DORM_DAY or the external override key; all other keys here
     * are per-assignment.
     */
    private static final String KEY_DISABLED = "csmHqRoutineDisabled";
    private static final String KEY_INITIALIZED = "csmHqRoutineInitialized";
    private static final String KEY_NEXT_DECISION = "csmHqRoutineNextDecision";
    private static final String KEY_REPATH_AT = "csmHqRoutineRepathAt";
    private static final String KEY_PROGRESS_AT = "csmHqRoutineProgressAt";
    private static final String KEY_LAST_X = "csmHqRoutineLastX";
    private static final String KEY_LAST_Z = "csmHqRoutineLastZ";
    private static final String KEY_STUCK_COUNT = "csmHqRoutineStuckCount";
    private static final String KEY_PATH_FAILURES = "csmHqRoutinePathFailures";
    /**
     * UUID string of the last marker whose hold finished; the first selection pass skips that
     * marker.
     */
    private static final String KEY_LAST_MARKER_UUID = "csmHqRoutineLastMarkerUuid";
    private static final String KEY_HOLD_UNTIL = "csmHqRoutineHoldUntil";
    private static final String KEY_MICRO_MOVE_AT = "csmHqRoutineMicroMoveAt";
    private static final String KEY_MICRO_MOVE_USED = "csmHqRoutineMicroMoveUsed";
    private static final String KEY_NEXT_NO_MARKER_LOG = "csmHqRoutineNextNoMarkerLog";
    /**
     * Day index (dayTime / 24000) of the last dorm assignment, so a mob gets the dorm at most once
     * per day.
     */
    private static final String KEY_LAST_DORM_DAY = "csmHqRoutineLastDormDay";

    /**
     * Optional reservation key for one-shot higher-level tasks. While the
     * stored game-time tick lies in the future, the routine leaves the hunter
     * under external control. Expired values are ignored and removed
     * automatically.
     */
    public static final String KEY_EXTERNAL_OVERRIDE_UNTIL = "csmHqRoutineExternalUntil";

    private PublicSafetyHunterRoutine() {
    }

    /**
     * Per-tick entry point. It returns without work on the client, for a dead or removed mob,
     * while the mob has a target, is disabled, carries any of the listed persistent flags or is
     * riding. Steps run in a set order: throttle, external reservation, one-time initialization,
     * then the active or new routine, and last the HQ conversation.
     */
    public static void tick(PathfinderMob mob) {
        if (!(mob.level() instanceof ServerLevel level) || !mob.isAlive() || mob.isRemoved() || mob.getTarget() != null) {
            return;
        }

        CompoundTag data = mob.getPersistentData();
        if (data.getBoolean(KEY_DISABLED)
                || data.getBoolean("inCombat")
                || data.getBoolean("usingkon")
                || data.getBoolean("makimacontrol")
                || mob.isPassenger()) {
            return;
        }

        // floorMod keeps the remainder non-negative, and adding the id staggers mobs; e.g.
        // tickCount 37 and id 3 give 40 mod 20 = 0, so this call runs.
        if (Math.floorMod(mob.tickCount + mob.getId(), TICK_INTERVAL) != 0) {
            return;
        }

        long now = level.getGameTime();
        // A missing key reads as 0, which means no reservation.
        long externalUntil = data.getLong(KEY_EXTERNAL_OVERRIDE_UNTIL);
        if (externalUntil > now) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.EXTERNAL_CONTROL, now);
            return;
        }
        // Expired reservation: the key is removed once, and a surviving assignment is set to
        // RECOVERING with repath due now, so travel resumes as soon as navigation is idle.
        if (externalUntil != 0L) {
            data.remove(KEY_EXTERNAL_OVERRIDE_UNTIL);
            if (PublicSafetyHunterContext.isActive(mob)) {
                PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
                data.putLong(KEY_REPATH_AT, now);
            }
        }

        // The initializing call only schedules the first decision 20 to 100 ticks ahead and
        // returns, so no routine and no conversation tick happen on it.
        if (!data.getBoolean(KEY_INITIALIZED)) {
            data.putBoolean(KEY_INITIALIZED, true);
            data.putLong(KEY_NEXT_DECISION, now + randomBetween(mob.getRandom(), 20, 100));
            debug(mob, "INIT", "semantic routine scheduler initialized");
            return;
        }

        // An active assignment takes precedence; a missing KEY_NEXT_DECISION reads as 0, so the
        // decision is due at once.
        if (PublicSafetyHunterContext.isActive(mob)) {
            tickActiveRoutine(level, mob, data, now);
        } else if (now >= data.getLong(KEY_NEXT_DECISION)) {
            chooseNewRoutine(level, mob, data, now);
        }
        // Conversation ticks only on calls that got past every earlier return.
        PublicSafetyHqConversation.tick(mob);
    }

    /**
     * Combat entry point. Navigation is stopped immediately and the current
     * assignment is paused; once combat ends, the routine recovers the same
     * assignment and repaths to it.
     */
    public static void onCombatStarted(PathfinderMob mob) {
        if (mob == null) {
            return;
        }
        // The conversation is cancelled even when the mob has no assignment to pause.
        PublicSafetyHqConversation.cancelForCombat(mob);
        if (!PublicSafetyHunterContext.isActive(mob)) {
            return;
        }
        if (!mob.getNavigation().isDone()) {
            mob.getNavigation().stop();
        }
        long now = mob.level().getGameTime();
        PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.PAUSED_COMBAT, now);
        CompoundTag data = mob.getPersistentData();
        // Counters are reset so standing still or failing paths during combat does not count
        // toward the stuck or unreachable limits.
        data.putInt(KEY_STUCK_COUNT, 0);
        data.putInt(KEY_PATH_FAILURES, 0);
        data.putLong(KEY_REPATH_AT, now + 30L);
        data.putLong(KEY_PROGRESS_AT, now + PROGRESS_CHECK_INTERVAL);
        debug(mob, "COMBAT", "paused assignment=" + PublicSafetyHunterContext.getSector(mob));
    }

    /**
     * Sets the flag that makes tick return early. Disabling stops navigation and marks
     * EXTERNAL_CONTROL without clearing the assignment here; enabling with an assignment still
     * active marks RECOVERING and makes the repath due now.
     */
    public static void setTemporarilyDisabled(PathfinderMob mob, boolean disabled) {
        if (mob == null) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        data.putBoolean(KEY_DISABLED, disabled);
        long now = mob.level().getGameTime();
        if (disabled) {
            if (!mob.getNavigation().isDone()) {
                mob.getNavigation().stop();
            }
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.EXTERNAL_CONTROL, now);
        } else if (PublicSafetyHunterContext.isActive(mob)) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
            data.putLong(KEY_REPATH_AT, now);
        }
        debug(mob, disabled ? "DISABLE" : "ENABLE", "external routine control changed");
    }

    /**
     * Reserves the mob for a one-shot higher-level task. The caller should
     * normally invoke this in the same server tick immediately before starting
     * its own PathNavigation, so the watchdog cannot stop it at the next
     * arbitration step.
     */
    public static void reserveForExternalTask(PathfinderMob mob, long durationTicks) {
        if (mob == null) {
            return;
        }
        long now = mob.level().getGameTime();
        // The duration is clamped to at least 1 tick; e.g. now 1000 with duration 0 stores 1001.
        // tick checks the value only on its throttled calls.
        mob.getPersistentData().putLong(KEY_EXTERNAL_OVERRIDE_UNTIL, now + Math.max(1L, durationTicks));
        if (!mob.getNavigation().isDone()) {
            mob.getNavigation().stop();
        }
        PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.EXTERNAL_CONTROL, now);
    }

    /**
     * Removes the assignment and every timer including KEY_NEXT_DECISION, so a new routine can be
     * chosen on the next routine tick that finds no active assignment.
     */
    public static void clear(PathfinderMob mob) {
        if (mob == null) {
            return;
        }
        long now = mob.level().getGameTime();
        debug(mob, "CLEAR", "routine state manually cleared");
        clearOperationalState(mob, now, false, 0L);
    }

    /**
     * Advances an active assignment. State is still PAUSED_COMBAT on the first routine tick after
     * combat, because tick skipped the mob while it had a target; that tick moves it to RECOVERING
     * with repath due 10 ticks later. The assignment is released when the target chunk is not
     * loaded or the target is beyond MAX_PERSISTED_ROUTE_DISTANCE, and AT_STATION is then handled
     * apart from every other state.
     */
    private static void tickActiveRoutine(ServerLevel level, PathfinderMob mob, CompoundTag data, long now) {
        PublicSafetyHunterContext.State state = PublicSafetyHunterContext.getState(mob);
        if (state == PublicSafetyHunterContext.State.PAUSED_COMBAT) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
            data.putLong(KEY_REPATH_AT, now + 10L);
            debug(mob, "RESUME", "combat ended, recovering assignment=" + PublicSafetyHunterContext.getSector(mob));
        }

        BlockPos target = PublicSafetyHunterContext.getTarget(mob);
        if (!level.hasChunkAt(target)) {
            debug(mob, "DROP", "target chunk unavailable; assignment released");
            clearOperationalState(mob, now, true, now + randomBetween(mob.getRandom(), 120, 240));
            return;
        }

        // Squared 3D distance to the bottom centre of the target block; both tick helpers reuse
        // it.
        double distanceSqr = mob.distanceToSqr(Vec3.atBottomCenterOf(target));
        if (distanceSqr > MAX_PERSISTED_ROUTE_DISTANCE * MAX_PERSISTED_ROUTE_DISTANCE) {
            debug(mob, "DROP", "persisted route is implausibly far");
            clearOperationalState(mob, now, true, now + randomBetween(mob.getRandom(), 120, 260));
            return;
        }

        state = PublicSafetyHunterContext.getState(mob);
        if (state == PublicSafetyHunterContext.State.AT_STATION) {
            tickAtStation(level, mob, data, now, distanceSqr);
        } else {
            tickTraveling(level, mob, data, now, target, distanceSqr);
        }
    }

    /**
     * Arrival is checked first, so a mob in range starts its hold even while navigation is still
     * running. The watchdog runs when due and may release the assignment. After that nothing
     * happens while navigation runs or the repath delay is pending. Otherwise a fresh path is
     * tried, and failures escalate: one retries after 35 to 70 ticks, two or more also try a new
     * spot around the same marker, and at four the sector is abandoned.
     */
    private static void tickTraveling(ServerLevel level, PathfinderMob mob, CompoundTag data, long now,
                                      BlockPos target, double distanceSqr) {
        if (distanceSqr <= ARRIVAL_DISTANCE * ARRIVAL_DISTANCE) {
            beginStation(mob, data, now);
            return;
        }

        if (now >= data.getLong(KEY_PROGRESS_AT)) {
            checkProgress(mob, data, now, distanceSqr);
            if (!PublicSafetyHunterContext.isActive(mob)) {
                return;
            }
        }

        if (!mob.getNavigation().isDone()) {
            return;
        }
        // KEY_REPATH_AT of 0 or missing means the repath is allowed now.
        if (now < data.getLong(KEY_REPATH_AT)) {
            return;
        }

        // RECOVERING is set before the attempt, so a failed attempt leaves the mob in that state.
        PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
        SectorProfile profile = profileFor(PublicSafetyHunterContext.getSector(mob));
        if (startPathTo(mob, target, profile.speed())) {
            data.putInt(KEY_PATH_FAILURES, 0);
            // Zero clears any pending repath delay.
            data.putLong(KEY_REPATH_AT, 0L);
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.TRAVELING, now);
            return;
        }

        int failures = data.getInt(KEY_PATH_FAILURES) + 1;
        data.putInt(KEY_PATH_FAILURES, failures);
        data.putLong(KEY_REPATH_AT, now + randomBetween(mob.getRandom(), FAILED_PATH_RETRY_MIN, FAILED_PATH_RETRY_MAX));
        debug(mob, "PATH_FAIL", "failure=" + failures
                + " sector=" + PublicSafetyHunterContext.getSector(mob)
                + " target=" + target.toShortString());

        // When relocation finds a replacement it resets the stored failure count to 0, but the
        // local failures value still decides the abandon check below.
        if (failures >= 2 && relocateAroundCurrentMarker(level, mob, data, now)) {
            return;
        }
        if (failures >= 4) {
            debug(mob, "ABANDON", "unreachable sector=" + PublicSafetyHunterContext.getSector(mob));
            clearOperationalState(mob, now, true, now + randomBetween(mob.getRandom(), 140, 300));
        }
    }

    /**
     * Handles a mob at its station. Hold expiry ends the routine first. Drifting past
     * HOLD_RETURN_DISTANCE leaves AT_STATION, so the next call goes through tickTraveling, whose
     * arrival check calls beginStation again with a newly rolled hold length. Otherwise navigation
     * is stopped and strafing zeroed so the mob stands still, then the look and micro-move steps
     * run.
     */
    private static void tickAtStation(ServerLevel level, PathfinderMob mob, CompoundTag data, long now, double distanceSqr) {
        if (now >= data.getLong(KEY_HOLD_UNTIL)) {
            finishRoutine(mob, data, now);
            return;
        }

        if (distanceSqr > HOLD_RETURN_DISTANCE * HOLD_RETURN_DISTANCE) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
            data.putLong(KEY_REPATH_AT, now);
            data.putLong(KEY_PROGRESS_AT, now + PROGRESS_CHECK_INTERVAL);
            data.putInt(KEY_STUCK_COUNT, 0);
            debug(mob, "RETURN", "drifted from sector=" + PublicSafetyHunterContext.getSector(mob));
            return;
        }

        if (!mob.getNavigation().isDone()) {
            mob.getNavigation().stop();
        }
        mob.getMoveControl().strafe(0.0F, 0.0F);
        stationLookBehavior(level, mob);
        maybeDoOneMicroMove(level, mob, data, now);
    }

    /**
     * Hold length is rolled from the sector profile; at night STAFF, RADIO and ENTRANCE add 40 to
     * 140 ticks, e.g. STAFF at time 15000 gets 130–380 plus 40–140, so 170–520 ticks.
     */
    private static void beginStation(PathfinderMob mob, CompoundTag data, long now) {
        if (!mob.getNavigation().isDone()) {
            mob.getNavigation().stop();
        }
        PublicSafetyHunterContext.Sector sector = PublicSafetyHunterContext.getSector(mob);
        SectorProfile profile = profileFor(sector);
        int holdTicks = randomBetween(mob.getRandom(), profile.minimumHoldTicks(), profile.maximumHoldTicks());
        long timeOfDay = mob.level().getDayTime() % 24000L;
        if (isNight(timeOfDay) && (sector == PublicSafetyHunterContext.Sector.STAFF
                || sector == PublicSafetyHunterContext.Sector.RADIO
                || sector == PublicSafetyHunterContext.Sector.ENTRANCE)) {
            holdTicks += randomBetween(mob.getRandom(), 40, 140);
        }
        data.putLong(KEY_HOLD_UNTIL, now + holdTicks);
        data.putInt(KEY_STUCK_COUNT, 0);
        data.putInt(KEY_PATH_FAILURES, 0);
        // Cleared on every hold start, so a hold that begins after a micro move or a return also
        // gets its own micro-move chance.
        data.putBoolean(KEY_MICRO_MOVE_USED, false);
        if (profile.allowMicroMove()) {
            // The micro move falls at half the hold but no sooner than 80 ticks; e.g. hold 300
            // gives now + 150 and hold 130 gives now + 80.
            data.putLong(KEY_MICRO_MOVE_AT, now + Math.max(80L, (long) holdTicks / 2L));
        } else {
            data.remove(KEY_MICRO_MOVE_AT);
        }
        PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.AT_STATION, now);
        debug(mob, "ARRIVE", "sector=" + sector + " intent=" + PublicSafetyHunterContext.getIntent(mob)
                + " hold=" + holdTicks + "t");
    }

    /**
     * A small, marker-local shift is the only allowed "extra move". It happens
     * at most once per station hold and stays around the same marker.
     */
    private static void maybeDoOneMicroMove(ServerLevel level, PathfinderMob mob, CompoundTag data, long now) {
        if (data.getBoolean(KEY_MICRO_MOVE_USED)) {
            return;
        }
        long microMoveAt = data.getLong(KEY_MICRO_MOVE_AT);
        // A missing key reads as 0, so holds in sectors without allowMicroMove never reach the
        // move.
        if (microMoveAt <= 0L || now < microMoveAt) {
            return;
        }
        // Marked used before the roll, so each hold rolls once; nextFloat above 0.42 skips,
        // leaving about a 42% chance to move.
        data.putBoolean(KEY_MICRO_MOVE_USED, true);
        if (mob.getRandom().nextFloat() > 0.42F) {
            return;
        }

        UUID markerUuid = PublicSafetyHunterContext.getMarkerUuid(mob);
        if (markerUuid == null) {
            return;
        }
        Entity marker = level.getEntity(markerUuid);
        if (marker == null || !PublicSafetyStructureMarkers.isHqMarker(marker)) {
            return;
        }

        SectorProfile profile = profileFor(PublicSafetyHunterContext.getSector(mob));
        // Inner radius is at least 0.70 and outer at most 3.80; e.g. STAFF gives 1.05 to 3.55 and
        // ENTRANCE gives 1.00 to 3.80.
        PublicSafetyStructureMarkers.ReachableDestination destination =
                PublicSafetyStructureMarkers.findReachableDestinationAround(mob, marker,
                        Math.max(0.70D, profile.minimumRadius()),
                        Math.min(profile.maximumRadius() + 0.75D, 3.80D),
                        7);
        if (destination == null) {
            return;
        }
        PublicSafetyHunterContext.setTarget(mob, destination.position());
        // TRAVELING routes the next call through tickTraveling, whose arrival check calls
        // beginStation again at the new spot.
        PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.TRAVELING, now);
        data.putLong(KEY_PROGRESS_AT, now + PROGRESS_CHECK_INTERVAL);
        // Last position is reset so the watchdog measures movement from here.
        data.putDouble(KEY_LAST_X, mob.getX());
        data.putDouble(KEY_LAST_Z, mob.getZ());
        // If moveTo refuses the path, the state stays TRAVELING and tickTraveling tries a fresh
        // path once its repath time has come.
        if (mob.getNavigation().moveTo(destination.path(), profile.speed())) {
            debug(mob, "SHIFT", "small local reposition inside sector=" + PublicSafetyHunterContext.getSector(mob));
        }
    }

    /**
     * Stores the finished marker's UUID (an empty string is not stored) so the next selection
     * avoids it on its first pass, then releases the assignment with the next decision 70 to 200
     * ticks later.
     */
    private static void finishRoutine(PathfinderMob mob, CompoundTag data, long now) {
        PublicSafetyHunterContext.Sector finishedSector = PublicSafetyHunterContext.getSector(mob);
        String markerUuid = PublicSafetyHunterContext.getMarkerUuidString(mob);
        if (!markerUuid.isEmpty()) {
            data.putString(KEY_LAST_MARKER_UUID, markerUuid);
        }
        debug(mob, "FINISH", "sector=" + finishedSector);
        clearOperationalState(mob, now, true, now + randomBetween(mob.getRandom(), 70, 200));
    }

    /**
     * Picks and starts a new assignment. No markers within MARKER_SEARCH_RADIUS, no resolvable
     * sector or no tagged candidates each leave the mob IDLE with a later retry. Shuffled
     * candidates are checked across two passes, at most min(6, size) times: the first pass skips
     * the last-used marker when there are others, and a skipped marker does not use a check. With
     * A last used and B, C failing, pass 0 uses two checks and pass 1 checks A before the limit of
     * 3 stops it.
     */
    private static void chooseNewRoutine(ServerLevel level, PathfinderMob mob, CompoundTag data, long now) {
        // started stays 0 when timing is off, which logDecisionPerformance treats as nothing to
        // report.
        long started = DEBUG_PERFORMANCE ? System.nanoTime() : 0L;
        PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.SELECTING, now);
        List<Entity> hqMarkers = PublicSafetyStructureMarkers.findHqMarkers(level, mob.position(), MARKER_SEARCH_RADIUS);
        if (hqMarkers.isEmpty()) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.IDLE, now);
            data.putLong(KEY_NEXT_DECISION, now + randomBetween(mob.getRandom(), 200, 420));

            // 초소형 쓰로틀: 최소 60초 간격으로만 한 번 남김
            if (now >= data.getLong(KEY_NEXT_NO_MARKER_LOG)) {
                data.putLong(KEY_NEXT_NO_MARKER_LOG, now + 1200L);
                debug(mob, "NO_HQ", "no HQ marker within 112 blocks");
            }
            return;
        }

        // A missing captain flag reads as false.
        boolean captain = data.getBoolean("captain");
        // Injured means below 70% of max health, e.g. under 14 for a max of 20; a max of 0 never
        // counts.
        boolean injured = mob.getMaxHealth() > 0.0F && mob.getHealth() < mob.getMaxHealth() * 0.70F;
        long dayTime = level.getDayTime();
        PublicSafetyHunterContext.Sector preferred = choosePreferredSector(mob, captain, injured, dayTime);
        PublicSafetyHunterContext.Sector resolved = resolveAvailableSector(mob, hqMarkers, preferred, captain, injured, dayTime);
        if (resolved == PublicSafetyHunterContext.Sector.NONE) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.IDLE, now);
            data.putLong(KEY_NEXT_DECISION, now + randomBetween(mob.getRandom(), 140, 280));
            return;
        }
        if (preferred == PublicSafetyHunterContext.Sector.DORM && resolved != PublicSafetyHunterContext.Sector.DORM) {
            debug(mob, "DORM_FALLBACK", "rest selected but dorm_room marker is absent; resolved="
                    + resolved);
        }

        List<Entity> candidates = PublicSafetyStructureMarkers.filterByTag(hqMarkers, resolved.markerTag());
        if (candidates.isEmpty()) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.IDLE, now);
            data.putLong(KEY_NEXT_DECISION, now + randomBetween(mob.getRandom(), 140, 260));
            return;
        }
        // Shuffles the list from filterByTag in place, so equal candidates are tried in random
        // order.
        shuffle(candidates, mob.getRandom());

        String lastMarkerUuid = data.getString(KEY_LAST_MARKER_UUID);
        SectorProfile profile = profileFor(resolved);
        Entity selectedMarker = null;
        PublicSafetyStructureMarkers.ReachableDestination selectedDestination = null;
        int checkedMarkers = 0;
        int maximumChecks = Math.min(6, candidates.size());
        for (int pass = 0; pass < 2 && selectedMarker == null && checkedMarkers < maximumChecks; ++pass) {
            for (Entity marker : candidates) {
                if (checkedMarkers >= maximumChecks) {
                    break;
                }
                boolean sameAsLast = marker.getUUID().toString().equals(lastMarkerUuid);
                if (pass == 0 && sameAsLast && candidates.size() > 1) {
                    continue;
                }
                ++checkedMarkers;
                // Crowded markers still use up one of the limited checks.
                if (isMarkerCrowded(level, marker, profile.maximumAtMarker())) {
                    continue;
                }
                PublicSafetyStructureMarkers.ReachableDestination destination =
                        PublicSafetyStructureMarkers.findReachableDestinationAround(mob, marker,
                                profile.minimumRadius(), profile.maximumRadius(), 8);
                if (destination != null) {
                    selectedMarker = marker;
                    selectedDestination = destination;
                    break;
                }
            }
        }

        if (selectedMarker == null || selectedDestination == null) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.IDLE, now);
            data.putLong(KEY_NEXT_DECISION, now + randomBetween(mob.getRandom(), 150, 300));
            debug(mob, "NO_DEST", "sector=" + resolved + " has markers but no accepted destination");
            logDecisionPerformance(mob, started);
            return;
        }

        PublicSafetyHunterContext.Intent intent = intentFor(resolved);
        PublicSafetyHunterContext.assign(mob, resolved, intent, selectedMarker.getUUID(), selectedDestination.position(), now);
        data.putLong(KEY_PROGRESS_AT, now + PROGRESS_CHECK_INTERVAL);
        // Zero lets tickTraveling repath as soon as navigation finishes.
        data.putLong(KEY_REPATH_AT, 0L);
        data.putDouble(KEY_LAST_X, mob.getX());
        data.putDouble(KEY_LAST_Z, mob.getZ());
        data.putInt(KEY_STUCK_COUNT, 0);
        data.putInt(KEY_PATH_FAILURES, 0);
        data.putBoolean(KEY_MICRO_MOVE_USED, false);
        // Records today's day index so isDormEligibleTonight refuses the dorm again today.
        if (resolved == PublicSafetyHunterContext.Sector.DORM) {
            data.putLong(KEY_LAST_DORM_DAY, dayTime / 24000L);
        }
        debug(mob, "ASSIGN", "sector=" + resolved + " intent=" + intent
                + " marker=" + shortUuid(selectedMarker.getUUID())
                + " target=" + selectedDestination.position().toShortString());
        // The path already found by findReachableDestinationAround is reused; a refused path
        // counts as the first failure and waits 35 to 70 ticks.
        if (!mob.getNavigation().moveTo(selectedDestination.path(), profile.speed())) {
            data.putInt(KEY_PATH_FAILURES, 1);
            data.putLong(KEY_REPATH_AT, now + randomBetween(mob.getRandom(), FAILED_PATH_RETRY_MIN, FAILED_PATH_RETRY_MAX));
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
        }
        logDecisionPerformance(mob, started);
    }

    /**
     * Cheap time/role density policy only; no world-block queries here.
     */
    private static PublicSafetyHunterContext.Sector choosePreferredSector(
            PathfinderMob mob, boolean captain, boolean injured, long dayTime
    ) {
        // The pool ignores markers here, so the result may name a sector with no marker nearby.
        return weightedPick(buildWeightedPool(mob, captain, injured, dayTime, false, null), mob.getRandom());
    }

    /**
     * Keeps the preferred sector when some nearby marker carries its tag; otherwise makes an
     * independent weighted pick limited to sectors with a nearby tagged marker, which returns NONE
     * when that pool is empty.
     */
    private static PublicSafetyHunterContext.Sector resolveAvailableSector(
            PathfinderMob mob,
            List<Entity> hqMarkers,
            PublicSafetyHunterContext.Sector preferred,
            boolean captain,
            boolean injured,
            long dayTime
    ) {
        if (preferred != PublicSafetyHunterContext.Sector.NONE
                && preferred.markerTag() != null
                && PublicSafetyStructureMarkers.containsTag(hqMarkers, preferred.markerTag())) {
            return preferred;
        }
        return weightedPick(buildWeightedPool(mob, captain, injured, dayTime, true, hqMarkers), mob.getRandom());
    }

    /**
     * Walks the Sector enum in declaration order, skipping NONE, CAPTAIN for non-captains, MEDICAL
     * unless injured and, when required, sectors without a tag or without a nearby marker carrying
     * it. Only positive weights are kept. hqMarkers is read only when requireExistingMarker is
     * true, so the null passed by choosePreferredSector is never read.
     */
    private static List<WeightedSector> buildWeightedPool(
            PathfinderMob mob,
            boolean captain,
            boolean injured,
            long dayTime,
            boolean requireExistingMarker,
            List<Entity> hqMarkers
    ) {
        List<WeightedSector> result = new ArrayList<>();
        for (PublicSafetyHunterContext.Sector sector : PublicSafetyHunterContext.Sector.values()) {
            if (sector == PublicSafetyHunterContext.Sector.NONE) {
                continue;
            }
            if (sector == PublicSafetyHunterContext.Sector.CAPTAIN && !captain) {
                continue;
            }
            if (sector == PublicSafetyHunterContext.Sector.MEDICAL && !injured) {
                continue;
            }
            if (requireExistingMarker && (sector.markerTag() == null
                    || !PublicSafetyStructureMarkers.containsTag(hqMarkers, sector.markerTag()))) {
                continue;
            }
            int weight = routineWeight(mob, sector, captain, injured, dayTime);
            if (weight > 0) {
                result.add(new WeightedSector(sector, weight));
            }
        }
        return result;
    }

    /**
     * Night is tested before transition, so from 13000 to 13999 and from 22500 to 22999 the night
     * weights win. For a non-captain at time 6000, day and not transition, the weights are
     * BRIEFING 18, RADIO 9, STAFF 27, EQUIPMENT 14, ENTRANCE 8, TRAINING 20, total 96. An injured
     * mob adds MEDICAL 80, about 45% of 176.
     */
    private static int routineWeight(PathfinderMob mob, PublicSafetyHunterContext.Sector sector,
                                     boolean captain, boolean injured, long dayTime) {
        long timeOfDay = dayTime % 24000L;
        boolean night = isNight(timeOfDay);
        boolean transition = isTransition(timeOfDay);

        if (sector == PublicSafetyHunterContext.Sector.MEDICAL) {
            return injured ? 80 : 0;
        }
        if (sector == PublicSafetyHunterContext.Sector.DORM) {
            // Sleep is a night event with a deterministic per-mob chance per day,
            // not a block/bed search and not something performed by every hunter
            // during the same night.
            if (!night || !isDormEligibleTonight(mob, dayTime)) {
                return 0;
            }
            return captain ? 12 : 30;
        }

        // Captain STAFF, EQUIPMENT, ENTRANCE and TRAINING weights ignore transition and vary only
        // with night.
        if (captain) {
            return switch (sector) {
                case CAPTAIN -> night ? 28 : 34;
                case BRIEFING -> night ? 13 : transition ? 24 : 30;
                case RADIO -> night ? 28 : transition ? 23 : 18;
                case STAFF -> night ? 17 : 12;
                case EQUIPMENT -> night ? 6 : 10;
                case ENTRANCE -> night ? 12 : 6;
                case TRAINING -> night ? 1 : 4;
                default -> 0;
            };
        }

        return switch (sector) {
            case BRIEFING -> night ? 8 : transition ? 16 : 18;
            case RADIO -> night ? 18 : transition ? 16 : 9;
            case STAFF -> night ? 28 : transition ? 28 : 27;
            case EQUIPMENT -> night ? 7 : transition ? 12 : 14;
            case ENTRANCE -> night ? 18 : transition ? 14 : 8;
            case TRAINING -> night ? 3 : transition ? 10 : 20;
            default -> 0;
        };
    }

    /**
     * Deterministic per mob and day: the same UUID and day index always give the same bucket, and
     * buckets 0 to 37 of 0 to 99 are eligible. A mob that already got the dorm today is refused.
     * The night range 13000 to 23000 lies inside one day index.
     */
    private static boolean isDormEligibleTonight(PathfinderMob mob, long dayTime) {
        long currentDay = dayTime / 24000L;
        if (mob.getPersistentData().contains(KEY_LAST_DORM_DAY)
                && mob.getPersistentData().getLong(KEY_LAST_DORM_DAY) == currentDay) {
            return false;
        }
        UUID uuid = mob.getUUID();
        long mixed = uuid.getMostSignificantBits()
                ^ Long.rotateLeft(uuid.getLeastSignificantBits(), 17)
                ^ (currentDay * 0x9E3779B97F4A7C15L);
        // Folds the 64-bit mix to 32 bits, then floorMod maps it into 0..99, even for negative
        // values.
        int bucket = Math.floorMod((int) (mixed ^ (mixed >>> 32)), 100);
        return bucket < 38;
    }

    /**
     * Maps each sector to the intent stored with its assignment; every sector not listed gets
     * ROUTINE.
     */
    private static PublicSafetyHunterContext.Intent intentFor(PublicSafetyHunterContext.Sector sector) {
        return switch (sector) {
            case CAPTAIN, RADIO, ENTRANCE -> PublicSafetyHunterContext.Intent.DUTY;
            case DORM -> PublicSafetyHunterContext.Intent.REST;
            case MEDICAL -> PublicSafetyHunterContext.Intent.RECOVERY;
            default -> PublicSafetyHunterContext.Intent.ROUTINE;
        };
    }

    /**
     * Counts consecutive checks, 80 ticks apart, in which the mob moved under 0.4 blocks
     * horizontally (0.16 squared) while still over 4 blocks (16 squared) from the target. Movement
     * or nearness resets the count, but a successful repath does not. At 2 the mob stops and
     * repaths now; at 4 both branches run and the assignment is released for 160 to 320 ticks.
     */
    private static void checkProgress(PathfinderMob mob, CompoundTag data, long now, double targetDistanceSqr) {
        double dx = mob.getX() - data.getDouble(KEY_LAST_X);
        double dz = mob.getZ() - data.getDouble(KEY_LAST_Z);
        double movedSqr = dx * dx + dz * dz;
        int stuckCount = data.getInt(KEY_STUCK_COUNT);
        if (targetDistanceSqr > 16.0D && movedSqr < 0.16D) {
            stuckCount += 1;
        } else {
            stuckCount = 0;
        }
        data.putInt(KEY_STUCK_COUNT, stuckCount);
        data.putDouble(KEY_LAST_X, mob.getX());
        data.putDouble(KEY_LAST_Z, mob.getZ());
        data.putLong(KEY_PROGRESS_AT, now + PROGRESS_CHECK_INTERVAL);

        if (stuckCount >= 2) {
            if (!mob.getNavigation().isDone()) {
                mob.getNavigation().stop();
            }
            data.putLong(KEY_REPATH_AT, now);
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.RECOVERING, now);
            debug(mob, "STUCK", "watchdog count=" + stuckCount + " sector=" + PublicSafetyHunterContext.getSector(mob));
        }
        if (stuckCount >= 4) {
            clearOperationalState(mob, now, true, now + randomBetween(mob.getRandom(), 160, 320));
        }
    }

    /**
     * Picks a new destination around the marker already assigned. It fails when the marker is not
     * loaded, is removed, is not an HQ marker or lacks the sector's tag. Once a replacement is
     * found, counters and timers are reset even if moveTo then refuses the path and false is
     * returned.
     */
    private static boolean relocateAroundCurrentMarker(ServerLevel level, PathfinderMob mob, CompoundTag data, long now) {
        UUID markerUuid = PublicSafetyHunterContext.getMarkerUuid(mob);
        if (markerUuid == null) {
            return false;
        }
        Entity marker = level.getEntity(markerUuid);
        if (marker == null || marker.isRemoved() || !PublicSafetyStructureMarkers.isHqMarker(marker)) {
            return false;
        }
        PublicSafetyHunterContext.Sector sector = PublicSafetyHunterContext.getSector(mob);
        if (sector.markerTag() == null || !PublicSafetyStructureMarkers.hasTag(marker, sector.markerTag())) {
            return false;
        }
        SectorProfile profile = profileFor(sector);
        PublicSafetyStructureMarkers.ReachableDestination replacement =
                PublicSafetyStructureMarkers.findReachableDestinationAround(mob, marker,
                        profile.minimumRadius(), profile.maximumRadius(), 8);
        if (replacement == null) {
            return false;
        }
        PublicSafetyHunterContext.setTarget(mob, replacement.position());
        data.putInt(KEY_PATH_FAILURES, 0);
        data.putInt(KEY_STUCK_COUNT, 0);
        data.putLong(KEY_REPATH_AT, 0L);
        data.putLong(KEY_PROGRESS_AT, now + PROGRESS_CHECK_INTERVAL);
        if (mob.getNavigation().moveTo(replacement.path(), profile.speed())) {
            PublicSafetyHunterContext.setState(mob, PublicSafetyHunterContext.State.TRAVELING, now);
            debug(mob, "RELOCATE", "same marker, new target=" + replacement.position().toShortString());
            return true;
        }
        return false;
    }

    /**
     * Only a full path whose canReach is true is used; a null or partial path counts as a failure.
     */
    private static boolean startPathTo(PathfinderMob mob, BlockPos target, double speed) {
        long started = DEBUG_PERFORMANCE ? System.nanoTime() : 0L;
        Path path = mob.getNavigation().createPath(target, 0);
        double elapsedMs = nanosToMs(DEBUG_PERFORMANCE ? System.nanoTime() - started : 0L);
        if (DEBUG_PERFORMANCE && elapsedMs >= SLOW_PATH_WARNING_MS) {
            ChainsawmanMod.LOGGER.warn("[PS-HQ Routine][PERF] createPath={}ms hunter={} target={} sector={}",
                    formatMs(elapsedMs), shortId(mob), target.toShortString(), PublicSafetyHunterContext.getSector(mob));
        }
        if (path == null || !path.canReach()) {
            return false;
        }
        return mob.getNavigation().moveTo(path, speed);
    }

    /**
     * Counts living hunters within 6 blocks horizontally and 4 vertically of the marker whose
     * assignment names this marker; e.g. CAPTAIN's limit of 1 makes one such hunter enough. A
     * limit of 0 or less means no limit.
     */
    private static boolean isMarkerCrowded(ServerLevel level, Entity marker, int maximumAtMarker) {
        if (maximumAtMarker <= 0) {
            return false;
        }
        String markerUuid = marker.getUUID().toString();
        AABB box = marker.getBoundingBox().inflate(6.0D, 4.0D, 6.0D);
        int occupants = 0;
        for (DevilHunterEntity hunter : level.getEntitiesOfClass(DevilHunterEntity.class, box,
                candidate -> candidate.isAlive() && !candidate.isRemoved())) {
            if (markerUuid.equals(PublicSafetyHunterContext.getMarkerUuidString(hunter))) {
                ++occupants;
            }
            if (occupants >= maximumAtMarker) {
                return true;
            }
        }
        return false;
    }

    private static void stationLookBehavior(ServerLevel level, PathfinderMob mob) {
        // tick already requires (tickCount + id) mod 20 == 0, so this holds on every third routine
        // call, about once per 60 ticks.
        if (Math.floorMod(mob.tickCount + mob.getId(), 60) != 0) {
            return;
        }
        PublicSafetyHunterContext.Snapshot sourceContext = PublicSafetyHunterContext.snapshot(mob);
        AABB box = mob.getBoundingBox().inflate(4.5D);
        DevilHunterEntity nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // Only hunters within 4.5 blocks who are at station in the same sector and at the same
        // marker count; the mob turns to face the nearest of them.
        for (DevilHunterEntity candidate : level.getEntitiesOfClass(DevilHunterEntity.class, box,
                entity -> entity != mob && entity.isAlive() && !entity.isRemoved())) {
            PublicSafetyHunterContext.Snapshot otherContext = PublicSafetyHunterContext.snapshot(candidate);
            if (!otherContext.atStation()
                    || otherContext.sector() != sourceContext.sector()
                    || !otherContext.markerUuid().equals(sourceContext.markerUuid())) {
                continue;
            }
            double distance = mob.distanceToSqr(candidate);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = candidate;
            }
        }
        if (nearest != null) {
            mob.getLookControl().setLookAt(nearest, 30.0F, 25.0F);
        }
    }

    /**
     * Releases the assignment and removes every per-assignment key. With preserveNextDecision
     * false, KEY_NEXT_DECISION is removed and reads as 0, so the next decision is due at once.
     */
    private static void clearOperationalState(PathfinderMob mob, long now, boolean preserveNextDecision, long nextDecision) {
        CompoundTag data = mob.getPersistentData();
        PublicSafetyHunterContext.clearAssignment(mob, now);
        data.remove(KEY_REPATH_AT);
        data.remove(KEY_PROGRESS_AT);
        data.remove(KEY_LAST_X);
        data.remove(KEY_LAST_Z);
        data.remove(KEY_STUCK_COUNT);
        data.remove(KEY_PATH_FAILURES);
        data.remove(KEY_HOLD_UNTIL);
        data.remove(KEY_MICRO_MOVE_AT);
        data.remove(KEY_MICRO_MOVE_USED);
        if (preserveNextDecision) {
            data.putLong(KEY_NEXT_DECISION, nextDecision);
        } else {
            data.remove(KEY_NEXT_DECISION);
        }
    }

    /**
     * Argument order matches SectorProfile; e.g. DORM moves at speed 0.76 to 0.80–2.30 blocks from
     * the marker, holds 900 to 2600 ticks and allows up to 5 hunters per marker. The default
     * covers NONE.
     */
    private static SectorProfile profileFor(PublicSafetyHunterContext.Sector sector) {
        return switch (sector) {
            case CAPTAIN -> new SectorProfile(0.82D, 0.60D, 1.65D, 320, 780, 1, false);
            case BRIEFING -> new SectorProfile(0.82D, 0.70D, 1.80D, 260, 700, 5, false);
            case RADIO -> new SectorProfile(0.84D, 0.60D, 1.55D, 220, 560, 2, false);
            case STAFF -> new SectorProfile(0.84D, 1.05D, 2.80D, 130, 380, 2, true);
            case EQUIPMENT -> new SectorProfile(0.86D, 0.70D, 1.95D, 100, 260, 2, false);
            case ENTRANCE -> new SectorProfile(0.90D, 1.00D, 3.20D, 170, 430, 3, true);
            case TRAINING -> new SectorProfile(0.94D, 1.00D, 3.20D, 200, 520, 4, true);
            case DORM -> new SectorProfile(0.76D, 0.80D, 2.30D, 900, 2600, 5, false);
            case MEDICAL -> new SectorProfile(0.80D, 0.70D, 2.00D, 380, 900, 3, false);
            default -> new SectorProfile(0.84D, 0.80D, 2.20D, 100, 240, 2, false);
        };
    }

    /**
     * Works on time of day already reduced modulo 24000: 13000 inclusive to 23000 exclusive.
     */
    private static boolean isNight(long timeOfDay) {
        return timeOfDay >= 13000L && timeOfDay < 23000L;
    }

    private static boolean isTransition(long timeOfDay) {
        // The last two ranges join across the wrap from 23999 to 0, covering 22500 to 1499.
        return (timeOfDay >= 11000L && timeOfDay < 14000L) || timeOfDay >= 22500L || timeOfDay < 1500L;
    }

    /**
     * Sums the non-negative weights, rolls in [0, total) and subtracts entries in order until the
     * roll goes negative. E.g. STAFF 27 and TRAINING 20 give total 47; roll 30 leaves 3 after
     * STAFF and -17 after TRAINING, so TRAINING wins. An empty or all-zero pool gives NONE.
     */
    private static PublicSafetyHunterContext.Sector weightedPick(List<WeightedSector> pool, RandomSource random) {
        int total = 0;
        for (WeightedSector entry : pool) {
            total += Math.max(0, entry.weight());
        }
        if (total <= 0) {
            return PublicSafetyHunterContext.Sector.NONE;
        }
        int roll = random.nextInt(total);
        for (WeightedSector entry : pool) {
            roll -= Math.max(0, entry.weight());
            if (roll < 0) {
                return entry.sector();
            }
        }
        return pool.get(pool.size() - 1).sector();
    }

    /**
     * In-place Fisher–Yates shuffle driven by the mob's RandomSource.
     */
    private static void shuffle(List<Entity> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; --i) {
            int j = random.nextInt(i + 1);
            Entity temp = list.get(i);
            list.set(i, list.get(j));
            list.set(j, temp);
        }
    }

    /**
     * Both bounds inclusive: (20, 100) returns 20 + nextInt(81), so 20 to 100; a maximum at or
     * below the minimum returns the minimum.
     */
    private static int randomBetween(RandomSource random, int minimum, int maximum) {
        if (maximum <= minimum) {
            return minimum;
        }
        return minimum + random.nextInt(maximum - minimum + 1);
    }

    /**
     * Warns only when a decision took 10 ms or more.
     */
    private static void logDecisionPerformance(PathfinderMob mob, long started) {
        if (!DEBUG_PERFORMANCE || started == 0L) {
            return;
        }
        double elapsedMs = nanosToMs(System.nanoTime() - started);
        if (elapsedMs >= 10.0D) {
            ChainsawmanMod.LOGGER.warn("[PS-HQ Routine][PERF] chooseRoutine={}ms hunter={} sector={}",
                    formatMs(elapsedMs), shortId(mob), PublicSafetyHunterContext.getSector(mob));
        }
    }

    private static void debug(PathfinderMob mob, String event, String message) {
        if (!DEBUG) {
            return;
        }
        PublicSafetyHunterContext.Snapshot context = PublicSafetyHunterContext.snapshot(mob);
        ChainsawmanMod.LOGGER.info("[PS-HQ Routine][{}] hunter={} pos={} state={} sector={} intent={} {}",
                event, shortId(mob), mob.blockPosition().toShortString(),
                context.state(), context.sector(), context.intent(), message);
    }

    private static String shortId(PathfinderMob mob) {
        return shortUuid(mob.getUUID());
    }

    private static String shortUuid(UUID uuid) {
        String raw = uuid.toString();
        // First eight characters of the UUID string, which is enough to tell hunters apart in
        // logs.
        return raw.substring(0, Math.min(8, raw.length()));
    }

    private static double nanosToMs(long nanos) {
        return nanos / 1_000_000.0D;
    }

    private static String formatMs(double ms) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale.
        return String.format(Locale.ROOT, "%.2f", ms);
    }

    private record WeightedSector(PublicSafetyHunterContext.Sector sector, int weight) {
    }

    /**
     * speed goes to navigation, the radii to findReachableDestinationAround, the hold ticks to
     * beginStation, maximumAtMarker to isMarkerCrowded (0 or less means no limit) and
     * allowMicroMove to beginStation.
     */
    private record SectorProfile(
            double speed,
            double minimumRadius,
            double maximumRadius,
            int minimumHoldTicks,
            int maximumHoldTicks,
            int maximumAtMarker,
            boolean allowMicroMove
    ) {
    }
}
