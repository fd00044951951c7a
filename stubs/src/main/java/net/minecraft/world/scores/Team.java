// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.scores;

import java.util.Collection;

// A team: its name, members and friendly-fire rule.
public abstract class Team {
	public abstract String getName();

	public abstract Collection<String> getPlayers();

	public abstract boolean isAllowFriendlyFire();

	public boolean isAlliedTo(Team other) {
		return other != null && this == other;
	}
}
