/*
 * Carries a player's chosen model type from client to server and stores it in that player's
 * ChainsawmanModVariables data. The record is encoded as a single VAR_INT and registered for
 * play-to-server on the mod bus. It is handled by handle, which queues the update onto the main
 * thread before touching player data.
 */
package net.mivevex.chainsawman.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "chainsawman", bus = EventBusSubscriber.Bus.MOD)
public record PlayerModelTypePayload(int modelType) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<PlayerModelTypePayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.parse("chainsawman:player_model_type"));
	public static final StreamCodec<RegistryFriendlyByteBuf, PlayerModelTypePayload> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, PlayerModelTypePayload::modelType, PlayerModelTypePayload::new);

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	@SubscribeEvent
	public static void registerPayloads(RegisterPayloadHandlersEvent event) {
		// Client and server must register the same version string for this channel to match.
		PayloadRegistrar registrar = event.registrar("1");
		registrar.playToServer(TYPE, STREAM_CODEC, (payload, context) -> handle(payload, context));
	}

	private static void handle(PlayerModelTypePayload payload, IPayloadContext context) {
		context.enqueueWork(() -> {
			Player player = context.player();
			if (player instanceof ServerPlayer serverPlayer) {
				int receivedModelType = payload.modelType();
				// Only 0 and 1 are accepted; any other value from the client is dropped with no
				// change.
				if (receivedModelType != 0 && receivedModelType != 1) {
					return;
				}
				ChainsawmanModVariables.PlayerVariables vars = serverPlayer.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// modelType is held as a double, so the int is compared numerically. An unchanged
				// value returns early, so nothing is marked for sync.
				if (Double.compare(vars.modelType, receivedModelType) == 0) {
					return;
				}
				vars.modelType = receivedModelType;
				vars.markSyncDirty();
			}
		});
	}
}
