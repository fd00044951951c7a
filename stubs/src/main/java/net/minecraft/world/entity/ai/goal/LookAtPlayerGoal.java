// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

// Now and then looks at a nearby entity of a kind.
public class LookAtPlayerGoal extends Goal {
	protected final Mob mob;
	protected Entity lookAt;
	protected final float lookDistance;
	private int lookTime;
	private final float probability;
	protected final Class<? extends LivingEntity> lookAtType;

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) {
		this(mob, type, distance, 0.02F);
	}

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
		this.mob = mob;
		this.lookAtType = type;
		this.lookDistance = distance;
		this.probability = probability;
		this.setFlags(EnumSet.of(Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (this.mob.getRandom().nextFloat() >= this.probability) {
			return false;
		}
		if (this.mob.getTarget() != null) {
			this.lookAt = this.mob.getTarget();
			return true;
		}
		// Any entity of the class inside this box other than the mob can be chosen here; the
		// game's goal also tests candidates against lookDistance, so box corners farther away are
		// excluded there.
		List<? extends LivingEntity> list = this.mob.level().getEntitiesOfClass(this.lookAtType, this.mob.getBoundingBox().inflate(this.lookDistance, 3.0D, this.lookDistance), e -> e != this.mob);
		this.lookAt = null;
		double best = Double.MAX_VALUE;
		for (LivingEntity e : list) {
			double d = e.distanceToSqr(this.mob);
			if (d < best) {
				best = d;
				this.lookAt = e;
			}
		}
		return this.lookAt != null;
	}

	@Override
	public boolean canContinueToUse() {
		return this.lookAt.isAlive() && this.mob.distanceToSqr(this.lookAt) <= this.lookDistance * this.lookDistance && this.lookTime > 0;
	}

	@Override
	public void start() {
		this.lookTime = this.adjustedTickDelay(40 + this.mob.getRandom().nextInt(40));
	}

	@Override
	public void stop() {
		this.lookAt = null;
	}

	@Override
	public void tick() {
		if (this.lookAt.isAlive()) {
			this.mob.getLookControl().setLookAt(this.lookAt.getX(), this.lookAt.getEyeY(), this.lookAt.getZ());
			this.lookTime--;
		}
	}
}
