// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.bus.api;

import java.util.function.Consumer;

/** An event bus: listeners are called in priority order when an event is posted. */
public interface IEventBus {
	/** Registers the @SubscribeEvent methods of an object (instance methods) or of a Class (static methods). */
	void register(Object target);

	<T extends Event> void addListener(Consumer<T> listener);

	<T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

	<T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

	<T extends Event> T post(T event);

}
