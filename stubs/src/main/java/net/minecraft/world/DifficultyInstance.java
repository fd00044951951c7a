// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world;

// The difficulty at a place and time.
public class DifficultyInstance {
	private final Difficulty base;
	private final float effectiveDifficulty;

	public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
		this.base = base;
		// Inhabited time and moon brightness are ignored here, though the game counts them.
		this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId() + Math.min(1.0F, levelTime / 1440000.0F) * 0.5F;
	}

}
