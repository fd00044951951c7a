// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.fml.javafmlmod;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Registers an @EventBusSubscriber class: each method goes to the bus that posts its event type. */
public final class AutomaticEventSubscriber {
	private AutomaticEventSubscriber() {
	}

	public static void inject(Class<?> subscriber, IEventBus modBus) {
		inject(subscriber, modBus, NeoForge.EVENT_BUS);
	}

	public static void inject(Class<?> subscriber, IEventBus modBus, IEventBus gameBus) {
		registerTo(modBus, subscriber, true);
		registerTo(gameBus, subscriber, false);
	}

	private static void registerTo(IEventBus bus, Class<?> subscriber, boolean modEvents) {
		if (bus instanceof EventBus eb)
			eb.registerFiltered(subscriber, t -> IModBusEvent.class.isAssignableFrom(t) == modEvents, true);
		else if (modEvents)
			bus.register(subscriber);
	}
}
