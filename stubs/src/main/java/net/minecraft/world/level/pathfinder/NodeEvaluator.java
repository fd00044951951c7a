// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.pathfinder;

// What a path may pass (doors, water); the straight-line navigation reads these flags.
public class NodeEvaluator {
	protected boolean canPassDoors = true;
	protected boolean canOpenDoors;
	protected boolean canFloat;
	protected boolean canWalkOverFences;

	public void setCanPassDoors(boolean value) {
		this.canPassDoors = value;
	}

	public void setCanOpenDoors(boolean value) {
		this.canOpenDoors = value;
	}

	public void setCanFloat(boolean value) {
		this.canFloat = value;
	}

	public void setCanWalkOverFences(boolean value) {
		this.canWalkOverFences = value;
	}

	public boolean canPassDoors() {
		return this.canPassDoors;
	}

	public boolean canOpenDoors() {
		return this.canOpenDoors;
	}

	public boolean canFloat() {
		return this.canFloat;
	}
}
