// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

/** The mods that the loader found. */
public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Map<String, ModContainer> mods = new LinkedHashMap<>();

	public static ModList get() {
		return INSTANCE;
	}

	/** Called by the loader for each mod it constructs. */
	public synchronized void add(ModContainer container) {
		mods.put(container.getModId(), container);
	}

	public synchronized boolean isLoaded(String modId) {
		return mods.containsKey(modId);
	}

}
