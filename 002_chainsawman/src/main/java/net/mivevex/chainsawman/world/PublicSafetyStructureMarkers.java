/*
 * Queries vanilla marker entities around a point by tag and picks a reachable standing spot beside
 * one marker. findMarkers keeps only live MARKER entities inside a cube around the center that
 * pass a predicate, and the tag-based overloads and list helpers all decide membership through
 * hasTag. findReachableDestinationAround samples random positions in a ring plus fixed offsets
 * around the marker, snaps each to a standing spot with findWalkableColumn, ranks them by squared
 * distance to the mob with random jitter, and path-tests only the best few. The class holds no
 * state; each call reads the level afresh.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Small range-query layer for the structure marker entities used by Public Safety.
 *
 * <p>Turns marker tags into live {@link Entity} lists around a given center and finds
 * reachable standing positions next to a marker.
 */
public final class PublicSafetyStructureMarkers {
    public static final String STRUCTURE_MARKER = "chainsawman:structure_marker";
    public static final String PUBLIC_SAFETY_HQ = "chainsawman:public_safety_hq";

    public static final String STRUCTURE_CORE = "chainsawman:structure_core";
    public static final String HUNTER_SPAWN = "chainsawman:hunter_spawn";
    public static final String CAPTAIN_SPAWN = "chainsawman:captain_spawn";
    public static final String STAFF_IDLE = "chainsawman:staff_idle";

    public static final String BRIEFING_POINT = "chainsawman:briefing_point";
    public static final String TRAINING_POINT = "chainsawman:training_point";
    public static final String HQ_ENTRANCE = "chainsawman:hq_entrance";
    public static final String PATROL_EXIT = "chainsawman:patrol_exit";
    public static final String PATROL_RETURN = "chainsawman:patrol_return";

    public static final String DEVIL_CONTAINMENT = "chainsawman:devil_containment";
    public static final String MEDICAL_POINT = "chainsawman:medical_point";
    public static final String EQUIPMENT_POINT = "chainsawman:equipment_point";
    public static final String RADIO_POINT = "chainsawman:radio_point";

    public static final String EVENT_ANCHOR = "chainsawman:event_anchor";
    public static final String VISITOR_POINT = "chainsawman:visitor_point";
    public static final String RESTRICTED_POINT = "chainsawman:restricted_point";
    public static final String DORM_ROOM = "chainsawman:dorm_room";

    /**
     * Caps the number of createPath calls per lookup, since the cheaper column checks can produce
     * up to 25 candidates (12 samples plus 13 offsets).
     */
    private static final int MAX_PATH_TESTS_PER_MARKER = 3;

    private PublicSafetyStructureMarkers() {
    }

    /**
     * The box is an axis-aligned cube, not a sphere, so an entity offset by radius on every axis
     * (about 1.73 × radius away) still matches. A null level, center or predicate, or a radius of
     * zero or less, gives an immutable empty list.
     */
    public static List<Entity> findMarkers(ServerLevel level, Vec3 center, double radius, Predicate<Entity> predicate) {
        if (level == null || center == null || predicate == null || radius <= 0.0D) {
            return List.of();
        }

        AABB area = new AABB(
                center.x - radius,
                center.y - radius,
                center.z - radius,
                center.x + radius,
                center.y + radius,
                center.z + radius
        );
        // Passing null as the excluded entity skips nothing. The type and removal checks run
        // first, so the caller's predicate only ever sees live markers.
        return level.getEntities((Entity) null, area, entity -> entity.getType() == EntityType.MARKER
                && !entity.isRemoved()
                && predicate.test(entity));
    }

    /**
     * A null tag makes hasTag false for every entity, so the result is empty.
     */
    public static List<Entity> findMarkers(ServerLevel level, Vec3 center, double radius, String tag) {
        return findMarkers(level, center, radius, marker -> hasTag(marker, tag));
    }

    public static List<Entity> findHqMarkers(ServerLevel level, Vec3 center, double radius) {
        return findMarkers(level, center, radius, marker -> hasTag(marker, STRUCTURE_MARKER)
                && hasTag(marker, PUBLIC_SAFETY_HQ));
    }

    /**
     * Cores must carry all three tags: structure marker, HQ and core.
     */
    public static List<Entity> findHqCores(ServerLevel level, Vec3 center, double radius) {
        return findMarkers(level, center, radius, marker -> isHqMarker(marker)
                && hasTag(marker, STRUCTURE_CORE));
    }

    /**
     * Returns a new mutable list in input order, but null or empty input returns an immutable
     * empty list instead.
     */
    public static List<Entity> filterByTag(List<Entity> markers, String tag) {
        if (markers == null || markers.isEmpty()) {
            return List.of();
        }

        List<Entity> result = new ArrayList<>();
        for (Entity marker : markers) {
            if (hasTag(marker, tag)) {
                result.add(marker);
            }
        }
        return result;
    }

    public static boolean containsTag(List<Entity> markers, String tag) {
        if (markers == null || markers.isEmpty()) {
            return false;
        }

        for (Entity marker : markers) {
            if (hasTag(marker, tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A marker listed twice is counted twice.
     */
    public static int countByTag(List<Entity> markers, String tag) {
        int count = 0;
        if (markers == null) {
            return 0;
        }
        for (Entity marker : markers) {
            if (hasTag(marker, tag)) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasTag(Entity marker, String tag) {
        return marker != null && tag != null && marker.getTags().contains(tag);
    }

    public static boolean isHqMarker(Entity marker) {
        return marker != null
                && marker.getType() == EntityType.MARKER
                && hasTag(marker, STRUCTURE_MARKER)
                && hasTag(marker, PUBLIC_SAFETY_HQ);
    }

    /**
     * Returns null when the mob is not on a server level, the marker is null or removed, or none
     * of the first three ranked candidates gets a path that reaches it. The mob itself must not be
     * null, because its level is read before any check.
     */
    public static ReachableDestination findReachableDestinationAround(
            PathfinderMob mob,
            Entity marker,
            double minimumRadius,
            double maximumRadius,
            int attempts
    ) {
        if (!(mob.level() instanceof ServerLevel level) || marker == null || marker.isRemoved()) {
            return null;
        }

        // The minimum radius is kept at 0.55 or more to push samples off the marker's own block,
        // e.g. min 0 and max 0.3 become 0.55 and 0.55. Attempts are clamped to 1..12, so 0 becomes
        // 1 and 20 becomes 12.
        minimumRadius = Math.max(0.55D, minimumRadius);
        maximumRadius = Math.max(minimumRadius, maximumRadius);
        attempts = Math.max(1, Math.min(attempts, 12));

        BlockPos markerBase = marker.blockPosition();
        List<ScoredPosition> cheapCandidates = new ArrayList<>();

        for (int i = 0; i < attempts; i++) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2.0D;
            double radius = minimumRadius + mob.getRandom().nextDouble() * (maximumRadius - minimumRadius);
            // Math.floor rounds negative coordinates down, e.g. -0.3 gives -1 where a plain cast
            // would give 0.
            int candidateX = (int) Math.floor(marker.getX() + Math.cos(angle) * radius);
            int candidateZ = (int) Math.floor(marker.getZ() + Math.sin(angle) * radius);
            // Random samples in the marker's own column are dropped. Only the {0, 0} fallback
            // offset can produce that column, and it then carries a score penalty.
            if (candidateX == markerBase.getX() && candidateZ == markerBase.getZ()) {
                continue;
            }

            BlockPos walkable = findWalkableColumn(level, new BlockPos(candidateX, markerBase.getY(), candidateZ));
            if (walkable == null || containsPosition(cheapCandidates, walkable)) {
                continue;
            }

            // The score is the squared distance plus jitter in [0, 6). A spot 3 blocks from the
            // mob scores 9 to 15, so near spots usually win but close ties vary between calls.
            double score = mob.distanceToSqr(Vec3.atBottomCenterOf(walkable)) + mob.getRandom().nextDouble() * 6.0D;
            cheapCandidates.add(new ScoredPosition(walkable, score));
        }

        // These offsets give candidates even when every random sample fails. They cover a ring up
        // to 2 blocks out, with the marker's own column last.
        int[][] fallbackOffsets = new int[][]{
                {1, 0}, {-1, 0}, {0, 1}, {0, -1},
                {1, 1}, {1, -1}, {-1, 1}, {-1, -1},
                {2, 0}, {-2, 0}, {0, 2}, {0, -2},
                {0, 0}
        };
        for (int[] offset : fallbackOffsets) {
            BlockPos walkable = findWalkableColumn(level, markerBase.offset(offset[0], 0, offset[1]));
            if (walkable == null || containsPosition(cheapCandidates, walkable)) {
                continue;
            }

            // The 30 penalty applies only when the walkable block is exactly the marker block. If
            // findWalkableColumn shifted the spot up or down, markerDistance is at least 1 and no
            // penalty is added.
            double markerDistance = walkable.distSqr(markerBase);
            // Standing directly on the marker is only a last resort.
            double score = mob.distanceToSqr(Vec3.atBottomCenterOf(walkable))
                    + (markerDistance == 0.0D ? 30.0D : 0.0D)
                    + mob.getRandom().nextDouble() * 4.0D;
            cheapCandidates.add(new ScoredPosition(walkable, score));
        }

        // Sorting in ascending order puts the cheapest-scored spots first, so path tests go to the
        // most likely targets.
        cheapCandidates.sort(Comparator.comparingDouble(ScoredPosition::score));
        int tested = 0;
        for (ScoredPosition candidate : cheapCandidates) {
            // The post-increment counts each candidate before it is tested, so createPath runs at
            // most three times.
            if (tested++ >= MAX_PATH_TESTS_PER_MARKER) {
                break;
            }
            // Accuracy 0 asks for a path that ends on the exact block. canReach rejects partial
            // paths that stop short of it.
            Path path = mob.getNavigation().createPath(candidate.pos(), 0);
            if (path != null && path.canReach()) {
                return new ReachableDestination(candidate.pos(), path);
            }
        }

        return null;
    }

    public static BlockPos findReachablePositionAround(
            PathfinderMob mob,
            Entity marker,
            double minimumRadius,
            double maximumRadius,
            int attempts
    ) {
        ReachableDestination destination = findReachableDestinationAround(
                mob,
                marker,
                minimumRadius,
                maximumRadius,
                attempts
        );
        return destination == null ? null : destination.position();
    }

    /**
     * Tries the base Y, then +1, -1, +2 and -2, so the smallest vertical shift wins. The first
     * spot that qualifies has feet and head blocks with no collision shape and no fluid, and a
     * floor whose top face is sturdy. Spots in unloaded chunks are skipped rather than loaded.
     */
    public static BlockPos findWalkableColumn(ServerLevel level, BlockPos basePos) {
        if (level == null || basePos == null) {
            return null;
        }

        int[] verticalOffsets = new int[]{0, 1, -1, 2, -2};
        for (int offset : verticalOffsets) {
            BlockPos feetPos = basePos.offset(0, offset, 0);
            if (!level.hasChunkAt(feetPos)) {
                continue;
            }
            BlockPos headPos = feetPos.above();
            BlockPos floorPos = feetPos.below();
            BlockState feetState = level.getBlockState(feetPos);
            BlockState headState = level.getBlockState(headPos);
            BlockState floorState = level.getBlockState(floorPos);

            boolean feetClear = feetState.getCollisionShape(level, feetPos).isEmpty() && level.getFluidState(feetPos).isEmpty();
            boolean headClear = headState.getCollisionShape(level, headPos).isEmpty() && level.getFluidState(headPos).isEmpty();
            boolean solidFloor = floorState.isFaceSturdy(level, floorPos, Direction.UP);

            if (feetClear && headClear && solidFloor) {
                // The result is returned as an immutable position, so callers can store it even if
                // the offset chain yielded a mutable one.
                return feetPos.immutable();
            }
        }

        return null;
    }

    /**
     * A linear scan comparing coordinates by equals, which is enough for at most 25 entries.
     */
    private static boolean containsPosition(List<ScoredPosition> positions, BlockPos pos) {
        for (ScoredPosition entry : positions) {
            if (entry.pos().equals(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries the computed path with the position, so a caller can start moving without
     * pathfinding again.
     */
    public record ReachableDestination(BlockPos position, Path path) {
    }

    private record ScoredPosition(BlockPos pos, double score) {
    }
}
