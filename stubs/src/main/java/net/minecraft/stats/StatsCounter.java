// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

// A player's statistic values.
public class StatsCounter {
	private final Map<Stat<?>, Integer> values = new HashMap<>();

	public void increment(Player player, Stat<?> stat, int amount) {
		setValue(player, stat, (int) Math.min((long) getValue(stat) + amount, Integer.MAX_VALUE));
	}

	public void setValue(Player player, Stat<?> stat, int value) {
		values.put(stat, value);
	}

	public int getValue(Stat<?> stat) {
		return values.getOrDefault(stat, 0);
	}

}
