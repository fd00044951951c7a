package net.mivevex.chainsawman.publicsafety;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * What Public Safety as a whole knows of a player: once a hunter's report lands, the player's
 * hybrid identity is known to every hunter.
 */
public final class PublicSafetyKnowledge {

    /**
     * Kept in the player's persistent data, so the knowledge stays with that player.
     */
    private static final String HYBRID_IDENTITY_KEY = "csmPublicSafetyKnowsHybrid";

    private PublicSafetyKnowledge() {
    }

    public static boolean knowsHybridIdentity(ServerPlayer player) {
        return player != null && player.getPersistentData().getBoolean(HYBRID_IDENTITY_KEY);
    }

    /**
     * Records the identity; true when the report was taken, also when it was already known.
     */
    public static boolean grantHybridIdentity(ServerPlayer player) {
        if (player == null) {
            return false;
        }
        // The message shows only the first time. Later calls still return true, with no message.
        if (!knowsHybridIdentity(player)) {
            player.getPersistentData().putBoolean(HYBRID_IDENTITY_KEY, true);
            player.displayClientMessage(Component.literal("\u00A7cPublic Safety now knows you are a hybrid."), false);
        }
        return true;
    }
}
