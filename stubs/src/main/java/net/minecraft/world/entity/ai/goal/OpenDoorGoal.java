// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

// Lets a mob pass doors on its path (the flat stand-in world has none to open).
public class OpenDoorGoal extends Goal {
	protected final Mob mob;
	private final boolean closeDoor;

	public OpenDoorGoal(Mob mob, boolean closeDoor) {
		this.mob = mob;
		this.closeDoor = closeDoor;
		mob.getNavigation().getNodeEvaluator().setCanOpenDoors(true);
	}

	@Override
	public boolean canUse() {
		// This never starts, unlike the game, which opens a door on the path.
		return false;
	}
}
