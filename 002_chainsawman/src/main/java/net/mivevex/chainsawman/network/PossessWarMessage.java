/*
 * Carries a key event to the server under the id key_possess_war and runs the matching procedure
 * for the sending player. handleData accepts only serverbound packets and defers to pressAction on
 * the server thread. registerMessage ties the type, codec and handler together at common setup.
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
public record PossessWarMessage(int eventType, int pressedms) implements CustomPacketPayload {
	public static final Type<PossessWarMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(ChainsawmanMod.MODID, "key_possess_war"));
	/**
	 * Two ints, event type then pressedms, are written and read in that order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PossessWarMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PossessWarMessage message) -> {
		buffer.writeInt(message.eventType);
		buffer.writeInt(message.pressedms);
	}, (RegistryFriendlyByteBuf buffer) -> new PossessWarMessage(buffer.readInt(), buffer.readInt()));

	@Override
	public Type<PossessWarMessage> type() {
		return TYPE;
	}

	public static void handleData(final PossessWarMessage message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			// enqueueWork moves the call onto the server's main thread, where changing the level
			// is allowed.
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
		// Event type 0 runs the procedure with the player's level and position; any other value
		// does nothing.
		if (type == 0) {
			PossesswarkeyProcedure.execute(world, x, y, z, entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		ChainsawmanMod.addNetworkMessage(PossessWarMessage.TYPE, PossessWarMessage.STREAM_CODEC, PossessWarMessage::handleData);
	}
}
