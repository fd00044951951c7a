// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.bus.api;

/** Base of every event posted on an IEventBus. */
public abstract class Event {
	boolean canceled;

	protected Event() {
	}
}
