// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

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

	public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
		return Optional.ofNullable(mods.get(modId));
	}

	public synchronized List<ModContainer> getMods() {
		return new ArrayList<>(mods.values());
	}

	public synchronized int size() {
		return mods.size();
	}
}
