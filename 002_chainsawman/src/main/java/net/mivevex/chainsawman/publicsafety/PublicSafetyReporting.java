/*
 * Waits until a hunter holding confirmed hybrid knowledge has gone 120 ticks without a living
 * target. It then tries to grant the hybrid identity to each confirmed player who is online, and
 * marks the report complete for each grant that succeeds. Losing the knowledge or gaining a live
 * target clears the timer.
 */
package net.mivevex.chainsawman.publicsafety;

import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public final class PublicSafetyReporting {

    private static final long SAFE_REPORT_DELAY = 120L;
    private static final String SAFE_SINCE_KEY = "csmPublicSafetyReportSafeSince";

    private PublicSafetyReporting() {
    }

    public static void tick(Mob hunter, ServerLevel level) {
        if (hunter == null || level == null) {
            return;
        }

        if (!hunter.isAlive() || hunter.isRemoved()) {
            return;
        }

        CompoundTag data = hunter.getPersistentData();

        if (!PublicSafetyWitness.hasConfirmedHybridKnowledge(hunter)) {
            data.remove(SAFE_SINCE_KEY);
            return;
        }

        LivingEntity target = hunter.getTarget();

        if (target != null && target.isAlive()) {
            data.remove(SAFE_SINCE_KEY);
            return;
        }

        long now = level.getGameTime();

        // The first calm tick only starts the timer: a timer set at 2000 lets the report run at
        // tick 2120 or later.
        if (!data.contains(SAFE_SINCE_KEY)) {
            data.putLong(SAFE_SINCE_KEY, now);
            return;
        }

        long safeSince = data.getLong(SAFE_SINCE_KEY);

        // Report only after the hunter has been out of combat long enough.
        if (now - safeSince < SAFE_REPORT_DELAY) {
            return;
        }

        Set<UUID> playerUUIDs = PublicSafetyWitness.getConfirmedHybridUUIDs(hunter);

        for (UUID uuid : playerUUIDs) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);

            // Offline players are skipped in this round.
            if (player == null) {
                continue;
            }

            boolean granted = PublicSafetyKnowledge.grantHybridIdentity(player);

            if (granted) {
                PublicSafetyWitness.markHybridReportComplete(hunter, uuid);
            }
        }

        // If knowledge remains, the timer restarts at now, so the next attempt waits a full delay
        // again.
        if (PublicSafetyWitness.hasConfirmedHybridKnowledge(hunter)) {
            data.putLong(SAFE_SINCE_KEY, now);
        } else {
            data.remove(SAFE_SINCE_KEY);
        }
    }

    public static void resetSafeTimer(Mob hunter) {
        if (hunter == null) {
            return;
        }

        hunter.getPersistentData().remove(SAFE_SINCE_KEY);
    }
}
