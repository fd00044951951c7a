// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

// A tame animal targets whatever hurt its owner.
public class OwnerHurtByTargetGoal extends TargetGoal {
	private final TamableAnimal tameAnimal;
	private LivingEntity ownerLastHurtBy;
	private int timestamp;

	public OwnerHurtByTargetGoal(TamableAnimal animal) {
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
		this.ownerLastHurtBy = owner.getLastHurtByMob();
		return owner.getLastHurtByMobTimestamp() != this.timestamp && this.canAttack(this.ownerLastHurtBy);
	}

	@Override
	public void start() {
		this.mob.setTarget(this.ownerLastHurtBy);
		LivingEntity owner = this.tameAnimal.getOwner();
		if (owner != null) {
			this.timestamp = owner.getLastHurtByMobTimestamp();
		}
		super.start();
	}
}
