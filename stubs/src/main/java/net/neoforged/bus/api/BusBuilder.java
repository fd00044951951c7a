// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.bus.api;

import net.neoforged.bus.EventBus;

/** Makes event buses. */
public final class BusBuilder {
	private BusBuilder() {
	}

	public static BusBuilder builder() {
		return new BusBuilder();
	}

	public IEventBus build() {
		return new EventBus();
	}
}
