// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The server's end of a player's connection: in one process a sent packet is applied to the client at once.
public class ServerGamePacketListenerImpl {
	public final MinecraftServer server;
	public final ServerPlayer player;

	public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	public void send(Packet<?> packet) {
		// Applied at once; the game sends it over the network.
		packet.applyTo(player);
	}

	/** Moves the player and turns them to the given rotation. */
	public void teleport(double x, double y, double z, float yRot, float xRot) {
		player.moveTo(x, y, z, yRot, xRot);
		player.setYHeadRot(yRot);
	}

}
