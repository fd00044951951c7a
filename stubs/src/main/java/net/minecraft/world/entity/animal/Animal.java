// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// A breedable animal.
public abstract class Animal extends AgeableMob {
	private int inLove;

	protected Animal(EntityType<? extends Animal> type, Level level) {
		super(type, level);
	}

	public boolean isFood(net.minecraft.world.item.ItemStack stack) {
		return false;
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (this.inLove > 0) {
			this.inLove--;
		}
	}
}
