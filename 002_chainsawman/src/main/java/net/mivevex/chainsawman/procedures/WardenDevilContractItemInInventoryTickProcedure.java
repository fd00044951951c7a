/*
 * Sets a boolean "contract" flag in an item stack's custom data when it is not already true, so
 * repeated calls change nothing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class WardenDevilContractItemInInventoryTickProcedure {

	public static void execute(ItemStack itemstack) {

		boolean has_contract = false;

		// A missing custom data component or key reads as false.
		has_contract = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract");
		if (!has_contract) {
			{
				String _tagName = "contract";
				boolean _tagValue = true;
				CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putBoolean(_tagName, _tagValue));
			}
		}
	}
}
