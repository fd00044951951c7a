// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

// A tame animal targets whatever its owner hurt.
public class OwnerHurtTargetGoal extends TargetGoal {
	private final TamableAnimal tameAnimal;
	private LivingEntity ownerLastHurt;
	private int timestamp;

	public OwnerHurtTargetGoal(TamableAnimal animal) {
		super(animal, false);
		this.tameAnimal = animal;
		this.setFlags(EnumSet.of(Goal.Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		if (!this.tameAnimal.isTame() || this.tameAnimal.isOrderedToSit()) {
			return false;
		}
		LivingEntity owner = this.tameAnimal.getOwner();
		if (owner == null) {
			return false;
		}
		this.ownerLastHurt = owner.getLastHurtMob();
		return owner.getLastHurtMobTimestamp() != this.timestamp && this.canAttack(this.ownerLastHurt);
	}

	@Override
	public void start() {
		this.mob.setTarget(this.ownerLastHurt);
		LivingEntity owner = this.tameAnimal.getOwner();
		if (owner != null) {
			this.timestamp = owner.getLastHurtMobTimestamp();
		}
		super.start();
	}
}
