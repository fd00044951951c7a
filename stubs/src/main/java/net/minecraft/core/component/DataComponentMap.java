// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// A map of data components: the defaults of an item or the components of a stack.
public final class DataComponentMap {
	public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());
	private final Map<DataComponentType<?>, Object> map;

	public DataComponentMap(Map<DataComponentType<?>, Object> map) {
		this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) map.get(type);
	}

	public Map<DataComponentType<?>, Object> asMap() {
		return map;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataComponentMap m && m.map.equals(map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}
}
