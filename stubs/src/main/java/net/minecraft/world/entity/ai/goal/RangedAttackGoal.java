// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

// Keeps in range of the target and shoots at intervals.
public class RangedAttackGoal extends Goal {
	private final Mob mob;
	private final RangedAttackMob rangedAttackMob;
	private LivingEntity target;
	private int attackTime = -1;
	private final double speedModifier;
	private int seeTime;
	private final int attackIntervalMin;
	private final int attackIntervalMax;
	private final float attackRadius;
	private final float attackRadiusSqr;

	public RangedAttackGoal(RangedAttackMob mob, double speed, int interval, float radius) {
		this(mob, speed, interval, interval, radius);
	}

	public RangedAttackGoal(RangedAttackMob mob, double speed, int min, int max, float radius) {
		this.rangedAttackMob = mob;
		this.mob = (Mob) mob;
		this.speedModifier = speed;
		this.attackIntervalMin = min;
		this.attackIntervalMax = max;
		this.attackRadius = radius;
		this.attackRadiusSqr = radius * radius;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity t = this.mob.getTarget();
		if (t != null && t.isAlive()) {
			this.target = t;
			return true;
		}
		return false;
	}

	@Override
	public boolean canContinueToUse() {
		return this.canUse() || this.target.isAlive() && !this.mob.getNavigation().isDone();
	}

	@Override
	public void stop() {
		this.target = null;
		this.seeTime = 0;
		this.attackTime = -1;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		double d = this.mob.distanceToSqr(this.target.getX(), this.target.getY(), this.target.getZ());
		boolean sees = this.mob.getSensing().hasLineOfSight(this.target);
		this.seeTime = sees ? this.seeTime + 1 : 0;
		if (d <= this.attackRadiusSqr && this.seeTime >= 5) {
			this.mob.getNavigation().stop();
		} else {
			this.mob.getNavigation().moveTo(this.target, this.speedModifier);
		}
		this.mob.getLookControl().setLookAt(this.target, 30.0F, 30.0F);
		if (--this.attackTime == 0) {
			if (!sees) {
				return;
			}
			float f = (float) Math.sqrt(d) / this.attackRadius;
			this.rangedAttackMob.performRangedAttack(this.target, Mth.clamp(f, 0.1F, 1.0F));
			this.attackTime = Mth.floor(f * (this.attackIntervalMax - this.attackIntervalMin) + this.attackIntervalMin);
		} else if (this.attackTime < 0) {
			this.attackTime = Mth.floor(Mth.lerp(Math.sqrt(d) / this.attackRadius, this.attackIntervalMin, this.attackIntervalMax));
		}
	}
}
