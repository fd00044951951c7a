// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// Sends payloads; in one process each send is handed straight to the registered handler.
public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		ServerPlayer sender = NetworkRegistry.localServerPlayer();
		// With no local server player the payloads are silently dropped in this stub, unlike
		// NeoForge, which sends them over the client's connection to the server.
		if (sender == null)
			return;
		NetworkRegistry.deliver(payload, PacketFlow.SERVERBOUND, sender);
		for (CustomPacketPayload p : payloads)
			NetworkRegistry.deliver(p, PacketFlow.SERVERBOUND, sender);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		send(List.of(player), payload, payloads);
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		send(playersOf(level), payload, payloads);
	}

	public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server != null)
			send(new ArrayList<>(server.getPlayerList().getPlayers()), payload, payloads);
	}

	private static List<ServerPlayer> playersOf(ServerLevel level) {
		List<ServerPlayer> out = new ArrayList<>();
		for (Player p : level.players())
			if (p instanceof ServerPlayer sp)
				out.add(sp);
		return out;
	}

	private static void send(List<ServerPlayer> players, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer player : players) {
			if (player instanceof FakePlayer)
				continue;
			NetworkRegistry.deliver(payload, PacketFlow.CLIENTBOUND, player);
			for (CustomPacketPayload p : payloads)
				NetworkRegistry.deliver(p, PacketFlow.CLIENTBOUND, player);
		}
	}
}
