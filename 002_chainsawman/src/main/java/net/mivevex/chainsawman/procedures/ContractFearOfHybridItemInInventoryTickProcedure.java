/*
 * Makes sure the stack's custom data holds the boolean contract set to true. It writes only when
 * the flag is missing or false, so calls after the first leave the stack unchanged.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class ContractFearOfHybridItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) {
		if (!(itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract") == true)) {
			String tagName = "contract";
			boolean tagValue = true;
			// The tag read above is a copy, so the write goes through CustomData.update, which
			// stores the changed tag back on the stack.
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putBoolean(tagName, tagValue));
		}
	}
}
