// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

// What a payload handler knows about the payload it got: who, which way, and how to answer.
public interface IPayloadContext {
	// The player on this side: the sender on the server, the local player on the client.
	Player player();

	PacketFlow flow();

	Connection connection();

	// Runs the work on the game thread; here, at once.
	CompletableFuture<Void> enqueueWork(Runnable task);

}
