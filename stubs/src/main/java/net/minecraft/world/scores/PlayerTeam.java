// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

// A named team on a scoreboard.
public class PlayerTeam extends Team {
	private final Scoreboard scoreboard;
	private final String name;
	private final Set<String> players = new LinkedHashSet<>();
	private Component displayName;
	private boolean allowFriendlyFire = true;
	private boolean seeFriendlyInvisibles = true;
	private ChatFormatting color = ChatFormatting.RESET;

	public PlayerTeam(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.displayName = Component.literal(name);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Collection<String> getPlayers() {
		return players;
	}

	@Override
	public boolean isAllowFriendlyFire() {
		return allowFriendlyFire;
	}

	/**
	 * Unlike the game, the scoreboard is not told of the change.
	 */
	public void setAllowFriendlyFire(boolean allow) {
		this.allowFriendlyFire = allow;
	}

}
