/*
 * Keeps, for each hunter mob, a memory of which players attacked it. The memory lives in the mob's
 * persistent NBT as a compound that maps each player UUID string to the game tick when that memory
 * expires. When a player hits a hunter, that hunter and every living same-type mob within 12
 * blocks are marked. shareAggroNearby later copies a hunter's live entries onto same-type
 * neighbours, keeping the later expiry. Expired entries are dropped lazily, and the key is removed
 * once it is empty.
 */
package net.mivevex.chainsawman.publicsafety;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public final class PublicSafetyAggro {

    /**
     * Counted in game ticks: an attack at tick 5000 is remembered until tick 6200.
     */
    private static final long AGGRO_MEMORY_DURATION = 1200L;
    /**
     * Added on every side of the hunter's bounding box when searching for same-type mobs.
     */
    private static final double AGGRO_SHARE_RANGE = 12.0;
    private static final long AGGRO_SHARE_COOLDOWN = 40L;
    private static final String AGGRESSORS_KEY = "csmPublicSafetyAggressors";
    private static final String LAST_SHARE_TICK_KEY = "csmPublicSafetyAggroLastShareTick";

    private PublicSafetyAggro() {
    }

    public static void onHunterHurtByPlayer(Mob attackedHunter, ServerPlayer player, ServerLevel level) {
        if (attackedHunter == null || player == null || level == null) {
            return;
        }

        if (!attackedHunter.isAlive() || attackedHunter.isRemoved()) {
            return;
        }

        long now = level.getGameTime();
        long expiresAt = now + AGGRO_MEMORY_DURATION;

        markAggressorUntil(attackedHunter, player, expiresAt);

        AABB area = attackedHunter.getBoundingBox().inflate(AGGRO_SHARE_RANGE);

        // Nearby hunters of the same type also remember the attacker.
        for (Mob nearbyHunter : level.getEntitiesOfClass(
                Mob.class,
                area,
                candidate -> candidate != attackedHunter
                        && candidate.isAlive()
                        && !candidate.isRemoved()
                        && candidate.getType() == attackedHunter.getType()
        )) {
            markAggressorUntil(nearbyHunter, player, expiresAt);
        }
    }

    /**
     * Returns true only while the stored expiry is strictly after the current tick, so an entry
     * expiring at 6200 no longer counts at tick 6200. An entry found to be expired is removed on
     * the spot.
     */
    public static boolean isAggressor(LivingEntity hunter, ServerPlayer player, ServerLevel level) {
        if (hunter == null || player == null || level == null) {
            return false;
        }

        CompoundTag data = hunter.getPersistentData();

        if (!data.contains(AGGRESSORS_KEY)) {
            return false;
        }

        CompoundTag aggressors = data.getCompound(AGGRESSORS_KEY);
        String uuid = player.getUUID().toString();

        if (!aggressors.contains(uuid)) {
            return false;
        }

        long expiresAt = aggressors.getLong(uuid);
        long now = level.getGameTime();

        if (expiresAt <= now) {
            aggressors.remove(uuid);

            if (aggressors.isEmpty()) {
                data.remove(AGGRESSORS_KEY);
            } else {
                data.put(AGGRESSORS_KEY, aggressors);
            }

            return false;
        }

        return true;
    }

    public static void shareAggroNearby(Mob hunter, ServerLevel level) {
        if (hunter == null || level == null) {
            return;
        }

        if (!hunter.isAlive() || hunter.isRemoved()) {
            return;
        }

        long now = level.getGameTime();

        // Pruning first means a hunter whose entries have all expired returns below without
        // touching the cooldown.
        pruneExpiredAggressors(hunter, now);

        CompoundTag data = hunter.getPersistentData();

        if (!data.contains(AGGRESSORS_KEY)) {
            return;
        }

        CompoundTag aggressors = data.getCompound(AGGRESSORS_KEY);

        if (aggressors.isEmpty()) {
            return;
        }

        // A missing timestamp reads as 0, so a hunter that has never shared passes the cooldown
        // once game time reaches 40.
        long lastShare = data.getLong(LAST_SHARE_TICK_KEY);

        // Sharing is rate-limited per hunter.
        if (now - lastShare < AGGRO_SHARE_COOLDOWN) {
            return;
        }

        // Written before the loop, so the cooldown starts even when no neighbour is found: a share
        // at tick 1000 blocks the next until tick 1040.
        data.putLong(LAST_SHARE_TICK_KEY, now);

        AABB area = hunter.getBoundingBox().inflate(AGGRO_SHARE_RANGE);

        for (Mob nearbyHunter : level.getEntitiesOfClass(
                Mob.class,
                area,
                candidate -> candidate != hunter
                        && candidate.isAlive()
                        && !candidate.isRemoved()
                        && candidate.getType() == hunter.getType()
        )) {
            // Knowledge flows one way, from this hunter to each neighbour. Neighbours push their
            // own entries back only when they run their own share.
            mergeAggroKnowledge(hunter, nearbyHunter, now);
        }
    }

    /**
     * Only ever raises an entry's expiry, because an absent entry reads as 0. The compound is put
     * back because getCompound returns a new empty compound when the key is missing.
     */
    private static void markAggressorUntil(LivingEntity hunter, ServerPlayer player, long expiresAt) {
        CompoundTag data = hunter.getPersistentData();
        CompoundTag aggressors = data.getCompound(AGGRESSORS_KEY);
        String uuid = player.getUUID().toString();

        long currentExpires = aggressors.getLong(uuid);

        if (expiresAt > currentExpires) {
            aggressors.putLong(uuid, expiresAt);
            data.put(AGGRESSORS_KEY, aggressors);
        }
    }

    /**
     * Both sides are pruned first, so the sender passes on only live entries. For each player the
     * receiver keeps the later expiry: 6200 from the sender replaces 6000 but not 6500.
     */
    private static void mergeAggroKnowledge(LivingEntity fromHunter, LivingEntity toHunter, long now) {
        pruneExpiredAggressors(fromHunter, now);
        pruneExpiredAggressors(toHunter, now);

        CompoundTag fromData = fromHunter.getPersistentData();

        if (!fromData.contains(AGGRESSORS_KEY)) {
            return;
        }

        CompoundTag fromAggressors = fromData.getCompound(AGGRESSORS_KEY);

        CompoundTag toData = toHunter.getPersistentData();
        CompoundTag toAggressors = toData.getCompound(AGGRESSORS_KEY);

        boolean changed = false;

        for (String uuid : fromAggressors.getAllKeys()) {
            long fromExpires = fromAggressors.getLong(uuid);

            if (fromExpires <= now) {
                continue;
            }

            long toExpires = toAggressors.getLong(uuid);

            if (fromExpires > toExpires) {
                toAggressors.putLong(uuid, fromExpires);
                changed = true;
            }
        }

        if (changed) {
            toData.put(AGGRESSORS_KEY, toAggressors);
        }
    }

    private static void pruneExpiredAggressors(LivingEntity hunter, long now) {
        CompoundTag data = hunter.getPersistentData();

        if (!data.contains(AGGRESSORS_KEY)) {
            return;
        }

        CompoundTag aggressors = data.getCompound(AGGRESSORS_KEY);
        // The keys are copied so entries can be removed while looping.
        Set<String> keys = new HashSet<>(aggressors.getAllKeys());
        boolean changed = false;

        for (String uuid : keys) {
            if (aggressors.getLong(uuid) <= now) {
                aggressors.remove(uuid);
                changed = true;
            }
        }

        if (!changed) {
            return;
        }

        if (aggressors.isEmpty()) {
            data.remove(AGGRESSORS_KEY);
        } else {
            data.put(AGGRESSORS_KEY, aggressors);
        }
    }

    /**
     * Also drops the share timestamp, so the next share is not held back by an old cooldown.
     */
    public static void clearAggro(LivingEntity hunter) {
        if (hunter == null) {
            return;
        }

        hunter.getPersistentData().remove(AGGRESSORS_KEY);
        hunter.getPersistentData().remove(LAST_SHARE_TICK_KEY);
    }
}
