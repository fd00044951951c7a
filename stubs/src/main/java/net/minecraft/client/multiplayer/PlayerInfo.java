// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

// What the client knows of a player in the tab list: its game mode.
public class PlayerInfo {
	private final Player player;

	public PlayerInfo(Player player) {
		this.player = player;
	}

	public GameType getGameMode() {
		if (player instanceof ServerPlayer serverPlayer)
			return serverPlayer.gameMode.getGameModeForPlayer();
		return player.isCreative() ? GameType.CREATIVE : player.isSpectator() ? GameType.SPECTATOR : GameType.SURVIVAL;
	}
}
