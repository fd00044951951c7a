// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

// Runs around after being hurt.
public class PanicGoal extends Goal {
	protected final PathfinderMob mob;
	protected final double speedModifier;
	protected double posX;
	protected double posY;
	protected double posZ;

	public PanicGoal(PathfinderMob mob, double speed) {
		this.mob = mob;
		this.speedModifier = speed;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// The game also panics when freezing, and a burning mob looks for water.
		if (this.mob.getLastHurtByMob() == null && !this.mob.isOnFire()) {
			return false;
		}
		Vec3 v = DefaultRandomPos.getPos(this.mob, 5, 4);
		if (v == null) {
			return false;
		}
		this.posX = v.x;
		this.posY = v.y;
		this.posZ = v.z;
		return true;
	}

	@Override
	public void start() {
		this.mob.getNavigation().moveTo(this.posX, this.posY, this.posZ, this.speedModifier);
	}

	@Override
	public boolean canContinueToUse() {
		return !this.mob.getNavigation().isDone();
	}
}
