/*
 * Carries a key event to the server under the id key_transform and runs the transform procedure
 * for the sending player. handleData drops anything not serverbound and queues pressAction onto
 * the server thread. registerMessage registers the type, codec and handler at common setup.
 */
package net.mivevex.chainsawman.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.Component;
import net.minecraft.network.RegistryFriendlyByteBuf;

import net.mivevex.chainsawman.procedures.*;
import net.mivevex.chainsawman.ChainsawmanMod;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record TransformMessage(int eventType, int pressedms) implements CustomPacketPayload {
	public static final Type<TransformMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(ChainsawmanMod.MODID, "key_transform"));
	/**
	 * Event type and pressedms travel as two ints in this order, and the reader must mirror it.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, TransformMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, TransformMessage message) -> {
		buffer.writeInt(message.eventType);
		buffer.writeInt(message.pressedms);
	}, (RegistryFriendlyByteBuf buffer) -> new TransformMessage(buffer.readInt(), buffer.readInt()));

	@Override
	public Type<TransformMessage> type() {
		return TYPE;
	}

	public static void handleData(final TransformMessage message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			// Queued so that the procedure runs on the server's main thread, not the network
			// thread.
			context.enqueueWork(() -> {
				pressAction(context.player(), message.eventType, message.pressedms);
			}).exceptionally(e -> {
				context.connection().disconnect(Component.literal(e.getMessage()));
				return null;
			});
		}
	}

	public static void pressAction(Player entity, int type, int pressedms) {
		Level world = entity.level();
		double x = entity.getX();
		double y = entity.getY();
		double z = entity.getZ();
		// security measure to prevent arbitrary chunk generation
		if (!world.hasChunkAt(entity.blockPosition()))
			return;
		// Event type 0 runs the procedure with just the player; any other value leaves it
		// untouched.
		if (type == 0) {
			TransformOnKeyPressedProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		ChainsawmanMod.addNetworkMessage(TransformMessage.TYPE, TransformMessage.STREAM_CODEC, TransformMessage::handleData);
	}
}
