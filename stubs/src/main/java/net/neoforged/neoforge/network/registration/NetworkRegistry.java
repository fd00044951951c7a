// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * The registered payload types. Delivery is in one process: the payload is written with its codec
 * into a buffer, read back, and handed to its handler at once.
 */
public final class NetworkRegistry {
	// One registered payload type.
	public record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer, boolean toClient, String version) {
	}

	private static final Map<ResourceLocation, Entry> ENTRIES = new LinkedHashMap<>();

	private NetworkRegistry() {
	}

	public static synchronized void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toServer, boolean toClient, String version) {
		// The version is stored but never compared here; NeoForge checks it against the other side
		// when a connection is made.
		ENTRIES.put(type.id(), new Entry(codec, handler, toServer, toClient, version));
	}

	public static synchronized Entry get(ResourceLocation id) {
		return ENTRIES.get(id);
	}

	/**
	 * Delivers a payload to its handler. player is the sender (SERVERBOUND) or the receiving
	 * client's player (CLIENTBOUND).
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void deliver(CustomPacketPayload payload, PacketFlow flow, Player player) {
		ResourceLocation id = payload.type().id();
		Entry entry = get(id);
		if (entry == null)
			throw new IllegalStateException("Payload " + id + " was sent but never registered");
		if (flow == PacketFlow.SERVERBOUND ? !entry.toServer() : !entry.toClient())
			throw new IllegalStateException("Payload " + id + " may not be sent " + flow);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player.registryAccess());
		StreamCodec codec = entry.codec();
		codec.encode(buf, payload);
		CustomPacketPayload received = (CustomPacketPayload) codec.decode(buf);
		((IPayloadHandler) entry.handler()).handle(received, new Context(flow, player));
	}

	// The handler's context for one delivery.
	private record Context(PacketFlow flow, Player player) implements IPayloadContext {
		@Override
		public Connection connection() {
			return new Connection(player);
		}

		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			try {
				task.run();
				return CompletableFuture.completedFuture(null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return CompletableFuture.failedFuture(e);
			}
		}

	}

	// The server player that the local client plays as.
	public static ServerPlayer localServerPlayer() {
		net.minecraft.server.MinecraftServer server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
		if (server == null || server.getPlayerList().getPlayers().isEmpty())
			return null;
		return server.getPlayerList().getPlayers().get(0);
	}
}
