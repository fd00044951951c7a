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

	private Class<?> markerType;

	/** Only events of this type are posted on the bus (IModBusEvent for a mod bus). */
	public BusBuilder markerType(Class<?> markerType) {
		this.markerType = markerType;
		return this;
	}

	public IEventBus build() {
		return new EventBus(markerType);
	}
}
