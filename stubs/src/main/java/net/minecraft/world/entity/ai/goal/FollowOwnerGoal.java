// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

// A tame animal walks after its owner, teleporting when far behind.
public class FollowOwnerGoal extends Goal {
	private final TamableAnimal tamable;
	private LivingEntity owner;
	private final double speedModifier;
	private final float startDistance;
	private final float stopDistance;
	private int timeToRecalcPath;

	public FollowOwnerGoal(TamableAnimal tamable, double speed, float startDistance, float stopDistance) {
		this.tamable = tamable;
		this.speedModifier = speed;
		this.startDistance = startDistance;
		this.stopDistance = stopDistance;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity o = this.tamable.getOwner();
		if (o == null || o.isSpectator() || this.tamable.isOrderedToSit() || this.tamable.distanceToSqr(o) < this.startDistance * this.startDistance) {
			return false;
		}
		this.owner = o;
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		return !this.tamable.getNavigation().isDone() && !this.tamable.isOrderedToSit() && this.tamable.distanceToSqr(this.owner) > this.stopDistance * this.stopDistance;
	}

	@Override
	public void start() {
		this.timeToRecalcPath = 0;
	}

	@Override
	public void stop() {
		this.owner = null;
		this.tamable.getNavigation().stop();
	}

	@Override
	public void tick() {
		this.tamable.getLookControl().setLookAt(this.owner, 10.0F, this.tamable.getMaxHeadXRot());
		if (--this.timeToRecalcPath <= 0) {
			this.timeToRecalcPath = this.adjustedTickDelay(10);
			if (this.tamable.distanceToSqr(this.owner) >= 144.0D) {
				// This stub puts the animal exactly on the owner's position; the game's goal
				// instead tries random spots a few blocks around the owner and teleports only to
				// one it judges safe to stand on.
				this.tamable.moveTo(this.owner.getX(), this.owner.getY(), this.owner.getZ(), this.tamable.getYRot(), this.tamable.getXRot());
				this.tamable.getNavigation().stop();
			} else {
				this.tamable.getNavigation().moveTo(this.owner, this.speedModifier);
			}
		}
	}
}
