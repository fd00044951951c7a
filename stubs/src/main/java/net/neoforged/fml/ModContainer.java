// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

/** One loaded mod: its id, its mod bus and its instance. */
public class ModContainer {
	private final String modId;
	private final IEventBus eventBus;
	private Object mod;

	public ModContainer(String modId, IEventBus eventBus) {
		this.modId = modId;
		this.eventBus = eventBus;
		if (eventBus instanceof net.neoforged.bus.EventBus bus)
			net.neoforged.bus.EventBus.useAsModBus(bus);
	}

	public String getModId() {
		return modId;
	}

	public void setMod(Object mod) {
		this.mod = mod;
	}
}
