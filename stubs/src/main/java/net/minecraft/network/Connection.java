// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

// A player's link to the server; in one process it only records a disconnect.
public class Connection {
	private final Player player;

	public Connection(Player player) {
		this.player = player;
	}

	/**
	 * Only prints; nothing is closed.
	 */
	public void disconnect(Component reason) {
		standin.Game.out("[disconnect] " + (reason == null ? "" : reason.getString()));
	}
}
