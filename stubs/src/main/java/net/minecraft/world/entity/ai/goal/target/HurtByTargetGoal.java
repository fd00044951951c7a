// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

// Targets whatever last hurt the mob; can call nearby mobs of its kind to help.
public class HurtByTargetGoal extends TargetGoal {
	private final Class<?>[] toIgnoreDamage;
	private int timestamp;
	/**
	 * Nothing in this stub sets this flag or toIgnoreAlert, so alertOthers never runs; the game's
	 * goal enables it with setAlertOthers, which takes the classes to leave out.
	 */
	private boolean alertSameType;
	private Class<?>[] toIgnoreAlert = new Class<?>[0];

	public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
		super(mob, true);
		this.toIgnoreDamage = toIgnoreDamage;
		this.setFlags(EnumSet.of(Goal.Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		int stamp = this.mob.getLastHurtByMobTimestamp();
		LivingEntity attacker = this.mob.getLastHurtByMob();
		if (stamp == this.timestamp || attacker == null) {
			return false;
		}
		for (Class<?> c : this.toIgnoreDamage) {
			if (c.isAssignableFrom(attacker.getClass())) {
				return false;
			}
		}
		return this.canAttack(attacker) || attacker.isAlive() && this.mob.canAttack(attacker) && !this.mob.isAlliedTo(attacker);
	}

	@Override
	public void start() {
		this.mob.setTarget(this.mob.getLastHurtByMob());
		this.targetMob = this.mob.getTarget();
		this.timestamp = this.mob.getLastHurtByMobTimestamp();
		this.unseenMemoryTicks = 300;
		if (this.alertSameType) {
			this.alertOthers();
		}
		super.start();
	}

	protected void alertOthers() {
		double range = this.getFollowDistance();
		for (var other : this.mob.level().getEntitiesOfClass(this.mob.getClass(), this.mob.getBoundingBox().inflate(range, 10.0D, range), e -> e != this.mob)) {
			if (other.getTarget() == null && !other.isAlliedTo(this.mob.getLastHurtByMob())) {
				boolean ignored = false;
				for (Class<?> c : this.toIgnoreAlert) {
					if (c == other.getClass()) {
						ignored = true;
					}
				}
				if (!ignored) {
					other.setTarget(this.mob.getLastHurtByMob());
				}
			}
		}
	}
}
