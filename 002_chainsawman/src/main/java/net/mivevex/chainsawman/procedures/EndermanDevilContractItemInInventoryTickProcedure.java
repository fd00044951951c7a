/*
 * On each inventory tick, makes sure the stack's custom data holds the boolean "contract" set to
 * true.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class EndermanDevilContractItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) {
		// It is written only when missing or false, so the component is not rebuilt every tick
		// once set.
		if (!(itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract"))) {
			{
				String _tagName = "contract";
				boolean _tagValue = (boolean) true;
				CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putBoolean(_tagName, _tagValue));
			}
		}
	}
}
