// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

// A random stroll on land.
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
	/**
	 * This is unused here, but the game uses it to pick land spots and to leave water.
	 */
	protected final float probability;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
		this(mob, speed, 0.001F);
	}

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) {
		super(mob, speed);
		this.probability = probability;
	}
}
