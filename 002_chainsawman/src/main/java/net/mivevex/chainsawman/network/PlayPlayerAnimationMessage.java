/*
 * Carries an entity id, an animation name and two flags from server to client, and on the client
 * writes them into that entity's persistent data under PlayerCurrentAnimation and
 * FirstPersonAnimation. The codec fixes the wire order. handleData does the write on the client's
 * main thread, and registerMessage hooks the type, codec and handler into the mod's networking
 * during common setup.
 */
package net.mivevex.chainsawman.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;

import net.mivevex.chainsawman.ChainsawmanMod;

// Tells the clients to play a player animation on an entity; an empty animation stops the current one.
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record PlayPlayerAnimationMessage(int entityId, String animation, boolean override, boolean firstPerson) implements CustomPacketPayload {
	public static final Type<PlayPlayerAnimationMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(ChainsawmanMod.MODID, "play_player_animation"));
	/**
	 * Writer and reader must keep the same order: int, string, override, then firstPerson;
	 * swapping the two booleans would mix up the flags.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PlayPlayerAnimationMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayPlayerAnimationMessage message) -> {
		buffer.writeInt(message.entityId);
		buffer.writeUtf(message.animation);
		buffer.writeBoolean(message.override);
		buffer.writeBoolean(message.firstPerson);
	}, (RegistryFriendlyByteBuf buffer) -> new PlayPlayerAnimationMessage(buffer.readInt(), buffer.readUtf(), buffer.readBoolean(), buffer.readBoolean()));

	@Override
	public Type<PlayPlayerAnimationMessage> type() {
		return TYPE;
	}

	public static void handleData(final PlayPlayerAnimationMessage message, final IPayloadContext context) {
		// Packets arriving in the serverbound direction are ignored.
		if (context.flow() == PacketFlow.CLIENTBOUND) {
			context.enqueueWork(() -> {
				// The id is looked up in the receiving player's level; an entity not loaded there
				// gives null, and the message is dropped.
				Entity entity = context.player().level().getEntity(message.entityId);
				if (entity == null)
					return;
				// A running animation is only replaced when the message asks to override it.
				if (!message.override && !entity.getPersistentData().getString("PlayerCurrentAnimation").isEmpty() && !message.animation.isEmpty())
					return;
				// An empty animation always passes the guard. With override false, current "slash"
				// and new "", the stored name is cleared. With current "" and new "slash", the
				// name is stored.
				entity.getPersistentData().putString("PlayerCurrentAnimation", message.animation);
				entity.getPersistentData().putBoolean("FirstPersonAnimation", message.firstPerson);
			});
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		ChainsawmanMod.addNetworkMessage(TYPE, STREAM_CODEC, PlayPlayerAnimationMessage::handleData);
	}
}
