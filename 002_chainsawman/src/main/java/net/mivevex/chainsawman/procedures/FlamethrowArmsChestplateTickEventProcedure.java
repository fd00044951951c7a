/*
 * Keeps the item stack at full durability by resetting any damage to zero.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.item.ItemStack;

public class FlamethrowArmsChestplateTickEventProcedure {
	public static void execute(ItemStack itemstack) {
		if (itemstack.getDamageValue() > 0) {
			itemstack.setDamageValue((int) 0);
		}
	}
}
