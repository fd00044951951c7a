package net.mivevex.chainsawman.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Resolves the name shown for a devil-hybrid player.
 *
 * <p>An actively transformed devil hybrid shows its devil form's name; in any
 * other case the original name is returned unchanged.</p>
 */
public final class HybridDisplayName {

	private HybridDisplayName() {}

	/** The name to show for {@code originalName}, devil form included. */
    public static Component getDisplayName(Player player, Component originalName) {
		if (player == null)
			return originalName;

		var vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// An untransformed hybrid keeps its own name whatever devil id is stored.
		if (!vars.csm_transformed)
			return originalName;

		// Devil form id to display name.
		String hybridName = switch ((int) vars.csm_devil) {
			case 1 -> "Chainsaw Man";
			case 2 -> "Bomb";
			case 3 -> "Crossbow";
			case 4 -> "Katana Man";
			case 5 -> "Flame";
			default -> null;
		};
		if (hybridName == null)
			return originalName;
		return Component.literal(hybridName);
	}
}
