// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.scores.Scoreboard;

// A world's time, weather, spawn point, difficulty, game rules and teams.
public class LevelData {
	private final GameRules gameRules;
	private final Scoreboard scoreboard = new Scoreboard();
	private long gameTime;
	private long dayTime;
	private boolean raining;
	private boolean thundering;
	private BlockPos spawnPos = BlockPos.ZERO;
	private float spawnAngle;
	private Difficulty difficulty = Difficulty.NORMAL;
	// The highest y where any level sharing this data had a block set (above it and above y=0 all is air).
	private int topBlockY = Integer.MIN_VALUE;

	public LevelData(GameRules gameRules) {
		this.gameRules = gameRules;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public int getTopBlockY() {
		return topBlockY;
	}

	public void raiseTopBlockY(int y) {
		topBlockY = Math.max(topBlockY, y);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public long getGameTime() {
		return gameTime;
	}

	public void setGameTime(long t) {
		gameTime = t;
	}

	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long t) {
		dayTime = t;
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isThundering() {
		return thundering;
	}

	public BlockPos getSpawnPos() {
		return spawnPos;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

}
