// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

// A kind of statistic, with one Stat per value (item, block, entity type or custom id).
public class StatType<T> {
	private final String name;
	private final Map<T, Stat<T>> stats = new HashMap<>();

	public StatType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Stat<T> get(T value) {
		return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
	}

}
