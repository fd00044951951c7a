// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

// Jumps at the target when close.
public class LeapAtTargetGoal extends Goal {
	private final Mob mob;
	private LivingEntity target;
	private final float yd;

	public LeapAtTargetGoal(Mob mob, float yd) {
		this.mob = mob;
		this.yd = yd;
		this.setFlags(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		this.target = this.mob.getTarget();
		if (this.target == null || !this.mob.onGround()) {
			return false;
		}
		double d = this.mob.distanceToSqr(this.target);
		return d >= 4.0D && d <= 16.0D && this.mob.getRandom().nextInt(reducedTickDelay(5)) == 0;
	}

	@Override
	public boolean canContinueToUse() {
		return !this.mob.onGround();
	}

	@Override
	public void start() {
		Vec3 m = this.mob.getDeltaMovement();
		Vec3 d = new Vec3(this.target.getX() - this.mob.getX(), 0.0D, this.target.getZ() - this.mob.getZ());
		if (d.lengthSqr() > 1.0E-7D) {
			d = d.normalize().scale(0.4D).add(m.scale(0.2D));
		}
		this.mob.setDeltaMovement(d.x, this.yd, d.z);
	}
}
