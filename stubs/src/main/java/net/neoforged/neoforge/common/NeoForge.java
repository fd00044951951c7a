// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

/** Holds the game event bus. */
public class NeoForge {
	public static final IEventBus EVENT_BUS = new EventBus();
}
