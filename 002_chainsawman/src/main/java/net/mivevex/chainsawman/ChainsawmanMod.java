/*
 * Serves as the mod's entry point. The constructor hooks this instance onto the game event bus and
 * attaches every content registry, plus the networking and setup listeners, to the mod bus. Packet
 * types are gathered in a static map through addNetworkMessage and handed to the registrar once,
 * after which further additions throw. A static queue holds delayed actions, and the post-tick
 * server handler counts them down and runs them.
 */
package net.mivevex.chainsawman;

import org.slf4j.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.mivevex.chainsawman.init.ChainsawmanModBlocks;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMenus;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.init.ChainsawmanModSounds;
import net.mivevex.chainsawman.init.ChainsawmanModTabs;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

import com.mojang.logging.LogUtils;

@Mod("chainsawman")
public class ChainsawmanMod {
	public static final Logger LOGGER = LogUtils.getLogger();
	public static final String MODID = "chainsawman";

	public ChainsawmanMod(IEventBus modEventBus) {
		NeoForge.EVENT_BUS.register(this);
		modEventBus.addListener(this::registerNetworking);
		modEventBus.addListener(this::commonSetup);
		ChainsawmanModSounds.REGISTRY.register(modEventBus);
		ChainsawmanModBlocks.REGISTRY.register(modEventBus);
		ChainsawmanModItems.REGISTRY.register(modEventBus);
		ChainsawmanModEntities.REGISTRY.register(modEventBus);
		ChainsawmanModTabs.REGISTRY.register(modEventBus);
		ChainsawmanModVariables.ATTACHMENT_TYPES.register(modEventBus);
		ChainsawmanModMobEffects.REGISTRY.register(modEventBus);
		ChainsawmanModParticleTypes.REGISTRY.register(modEventBus);
		ChainsawmanModMenus.REGISTRY.register(modEventBus);
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		// enqueueWork defers the compat registration until after parallel setup and runs it on the
		// main thread, not on the thread that delivers this event.
		event.enqueueWork(ChainsawmanModEMFCompat::register);
	}

	/**
	 * Set once registerNetworking has handed MESSAGES to the registrar. addNetworkMessage checks
	 * it so that a late addition fails instead of never being registered.
	 */
	private static boolean networkingRegistered = false;
	private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

	private record NetworkMessage<T extends CustomPacketPayload>(StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
	}

	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (networkingRegistered)
			throw new IllegalStateException("Cannot register new network messages after networking has been registered");
		// The map is keyed by payload type, so a second call with the same id replaces the earlier
		// codec and handler.
		MESSAGES.put(id, new NetworkMessage<>(reader, handler));
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void registerNetworking(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar(MODID);
		// Every message is registered for both directions. The raw casts bridge the wildcard types
		// stored in the map to the registrar's generic signature.
		MESSAGES.forEach((id, networkMessage) -> registrar.playBidirectional(id, ((NetworkMessage) networkMessage).reader(), ((NetworkMessage) networkMessage).handler()));
		networkingRegistered = true;
	}

	/**
	 * A ConcurrentLinkedQueue has weakly consistent iteration, so additions while the tick handler
	 * walks it raise no ConcurrentModificationException. Each entry pairs an action with the ticks
	 * it has left.
	 */
	private static final Collection<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * tick is a delay in server ticks. Because the count is decremented before it is checked, a
	 * value of 1 or less runs the action at the end of the next server tick.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		List<AbstractMap.SimpleEntry<Runnable, Integer>> actions = new ArrayList<>();
		workQueue.forEach(work -> {
			// Every entry loses one per tick. With a delay of 3 it reads 2, then 1, then 0 on the
			// third post-tick event, and is collected then.
			work.setValue(work.getValue() - 1);
			if (work.getValue() <= 0)
				actions.add(work);
		});
		// Due actions run only after the scan is over. Work they queue is therefore a new entry
		// that starts counting on a later tick.
		actions.forEach(e -> e.getKey().run());
		// Only the collected entries are removed, and entries still counting down stay queued.
		workQueue.removeAll(actions);
	}
}
