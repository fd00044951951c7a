// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

// A player's current game mode.
public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	/**
	 * Stays SURVIVAL: nothing here changes it, unlike the game, which can switch modes.
	 */
	private GameType gameModeForPlayer = GameType.SURVIVAL;
	private GameType previousGameModeForPlayer;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return this.gameModeForPlayer;
	}

}
