// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.protocol;

import net.minecraft.server.level.ServerPlayer;

/** A message from the server to a client; in one process it is applied to the player at once. */
public interface Packet<T> {
	/** What the client does on receipt: print it to the player's output, or change client state. */
	void applyTo(ServerPlayer player);
}
