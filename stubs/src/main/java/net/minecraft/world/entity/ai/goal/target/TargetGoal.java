// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

// A goal that picks the mob's target and drops it when it can no longer be attacked.
public abstract class TargetGoal extends Goal {
	protected final Mob mob;
	protected final boolean mustSee;
	/**
	 * Stored but never read in this stub; the game's TargetGoal uses it in canAttack to reject
	 * targets the mob cannot path to.
	 */
	private final boolean mustReach;
	@Nullable
	protected LivingEntity targetMob;
	protected int unseenMemoryTicks = 60;
	private int unseenTicks;

	public TargetGoal(Mob mob, boolean mustSee) {
		this(mob, mustSee, false);
	}

	public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
		this.mob = mob;
		this.mustSee = mustSee;
		this.mustReach = mustReach;
	}

	protected double getFollowDistance() {
		return this.mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? this.mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0D;
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity target = this.mob.getTarget();
		if (target == null) {
			target = this.targetMob;
		}
		if (target == null || !this.mob.canAttack(target) || this.mob.isAlliedTo(target)) {
			return false;
		}
		double range = this.getFollowDistance();
		if (this.mob.distanceToSqr(target) > range * range) {
			return false;
		}
		if (this.mustSee) {
			if (this.mob.getSensing().hasLineOfSight(target)) {
				this.unseenTicks = 0;
			} else if (++this.unseenTicks > reducedTickDelay(this.unseenMemoryTicks)) {
				return false;
			}
		}
		if (target instanceof Player p && (p.getAbilities().invulnerable || p.isSpectator())) {
			return false;
		}
		this.mob.setTarget(target);
		return true;
	}

	@Override
	public void start() {
		this.unseenTicks = 0;
	}

	@Override
	public void stop() {
		this.mob.setTarget(null);
		this.targetMob = null;
	}

	protected boolean canAttack(@Nullable LivingEntity target) {
		if (target == null || target == this.mob || !target.isAlive() || !this.mob.canAttack(target) || this.mob.isAlliedTo(target)) {
			return false;
		}
		if (target instanceof Player p && (p.getAbilities().invulnerable || p.isSpectator())) {
			return false;
		}
		if (!this.mob.isWithinRestriction(target.blockPosition())) {
			return false;
		}
		return !this.mustSee || this.mob.getSensing().hasLineOfSight(target);
	}

}
