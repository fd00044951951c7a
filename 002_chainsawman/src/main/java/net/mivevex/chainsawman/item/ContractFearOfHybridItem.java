/*
 * Rare, fire-resistant single-stack item that runs a procedure on its own stack every tick it sits
 * anywhere in an inventory.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.ContractFearOfHybridItemInInventoryTickProcedure;

public class ContractFearOfHybridItem extends Item {
	public ContractFearOfHybridItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.RARE));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		// Only the stack is passed, not the world or the holder. There is no selected or side
		// check.
		ContractFearOfHybridItemInInventoryTickProcedure.execute(itemstack);
	}
}
