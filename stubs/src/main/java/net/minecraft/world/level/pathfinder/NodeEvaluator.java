// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.pathfinder;

// What a path may pass (doors, water); the straight-line navigation reads these flags.
public class NodeEvaluator {
	protected boolean canPassDoors = true;
	protected boolean canOpenDoors;
	protected boolean canFloat;
	protected boolean canWalkOverFences;

	public void setCanOpenDoors(boolean value) {
		this.canOpenDoors = value;
	}

	public void setCanFloat(boolean value) {
		this.canFloat = value;
	}

}
