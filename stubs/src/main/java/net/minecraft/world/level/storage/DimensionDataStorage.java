// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// A level's saved data by name; "saving" keeps the tag in memory so a reload reads it back.
public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	private final Map<String, CompoundTag> saved = new HashMap<>();
	private final HolderLookup.Provider registries;

	public DimensionDataStorage(HolderLookup.Provider registries) {
		this.registries = registries;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		SavedData d = cache.get(name);
		if (d == null) {
			CompoundTag tag = saved.get(name);
			d = tag != null ? factory.deserializer().apply(tag.getCompound("data"), registries) : factory.constructor().get();
			cache.put(name, d);
		}
		return (T) d;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
		SavedData d = cache.get(name);
		if (d == null && saved.containsKey(name)) {
			d = factory.deserializer().apply(saved.get(name).getCompound("data"), registries);
			cache.put(name, d);
		}
		return (T) d;
	}

	public void set(String name, SavedData data) {
		cache.put(name, data);
	}

	// Writes every dirty entry's tag.
	public void save() {
		for (Map.Entry<String, SavedData> e : cache.entrySet()) {
			if (e.getValue().isDirty()) {
				CompoundTag root = new CompoundTag();
				root.put("data", e.getValue().save(new CompoundTag(), registries));
				saved.put(e.getKey(), root);
				e.getValue().setDirty(false);
			}
		}
	}

}
