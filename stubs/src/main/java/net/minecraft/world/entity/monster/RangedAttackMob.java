// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

// A mob that shoots at its target.
public interface RangedAttackMob {
	void performRangedAttack(LivingEntity target, float velocity);
}
