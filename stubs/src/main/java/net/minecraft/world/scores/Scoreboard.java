// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// Teams and who is on them (members by score name: a player's name or an entity's UUID string).
public class Scoreboard {
	private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
	private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

	public PlayerTeam getPlayerTeam(String name) {
		return teams.get(name);
	}

	public PlayerTeam addPlayerTeam(String name) {
		PlayerTeam existing = teams.get(name);
		if (existing != null)
			throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
		PlayerTeam team = new PlayerTeam(this, name);
		teams.put(name, team);
		return team;
	}

	public void removePlayerTeam(PlayerTeam team) {
		teams.remove(team.getName());
		for (String p : new ArrayList<>(team.getPlayers()))
			teamsByPlayer.remove(p);
		// Unlike the game, which leaves a removed team's member list as it is, this stub empties
		// it.
		team.getPlayers().clear();
	}

	public Collection<PlayerTeam> getPlayerTeams() {
		return teams.values();
	}

	public boolean addPlayerToTeam(String player, PlayerTeam team) {
		if (getPlayersTeam(player) != null)
			removePlayerFromTeam(player);
		teamsByPlayer.put(player, team);
		return team.getPlayers().add(player);
	}

	public boolean removePlayerFromTeam(String player) {
		PlayerTeam team = getPlayersTeam(player);
		if (team == null)
			return false;
		removePlayerFromTeam(player, team);
		return true;
	}

	public void removePlayerFromTeam(String player, PlayerTeam team) {
		if (getPlayersTeam(player) != team)
			throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
		teamsByPlayer.remove(player);
		team.getPlayers().remove(player);
	}

	public PlayerTeam getPlayersTeam(String player) {
		return teamsByPlayer.get(player);
	}
}
