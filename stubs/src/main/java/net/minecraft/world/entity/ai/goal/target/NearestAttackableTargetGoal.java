// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

// Targets the nearest entity of a class within follow range (1 in randomInterval ticks).
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	protected final Class<T> targetType;
	protected final int randomInterval;
	@Nullable
	protected LivingEntity target;
	@Nullable
	private final Predicate<LivingEntity> selector;

	public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
		this(mob, type, 10, mustSee, false, null);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, boolean mustReach) {
		this(mob, type, 10, mustSee, mustReach, null);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
		super(mob, mustSee, mustReach);
		this.targetType = type;
		this.randomInterval = reducedTickDelay(randomInterval);
		this.selector = selector;
		this.setFlags(EnumSet.of(Goal.Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		if (this.randomInterval > 0 && this.mob.getRandom().nextInt(this.randomInterval) != 0) {
			return false;
		}
		this.findTarget();
		return this.target != null;
	}

	protected AABB getTargetSearchArea(double range) {
		return this.mob.getBoundingBox().inflate(range, 4.0D, range);
	}

	protected void findTarget() {
		double range = this.getFollowDistance();
		// Candidates pass only canAttack, the selector and a plain range test; the game's goal
		// uses targeting conditions whose range shrinks for sneaking or invisible targets.
		List<T> list = this.mob.level().getEntitiesOfClass(this.targetType, this.getTargetSearchArea(range),
				e -> this.canAttack(e) && (this.selector == null || this.selector.test(e)) && this.mob.distanceToSqr(e) <= range * range);
		this.target = null;
		double best = Double.MAX_VALUE;
		for (T e : list) {
			double d = this.mob.distanceToSqr(e);
			if (d < best) {
				best = d;
				this.target = e;
			}
		}
	}

	@Override
	public void start() {
		this.mob.setTarget(this.target);
		super.start();
	}

}
