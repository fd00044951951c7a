/*
 * Sets contract to true in the item's custom data while it sits in an inventory. The read only
 * sees a copy, so the stack changes through CustomData.update, and only while the flag is unset.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class CurseDevilContractToolInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) {
		if (!(itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract"))) {
			{
				String _setval = "contract";
				final boolean _tagval = (true);
				CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putBoolean(_setval, _tagval));
			}
		}
	}
}
