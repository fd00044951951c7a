/*
 * Single-stack item that runs a procedure on every inventory tick, wherever it sits in the
 * holder's inventory.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.CigaretteItemInInventoryTickProcedure;

public class CigaretteItem extends Item {
	public CigaretteItem() {
		super(new Item.Properties().stacksTo(1));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		// No selected or side check is made. The holder's coordinates for this tick and the holder
		// itself are passed each time.
		CigaretteItemInInventoryTickProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
	}
}
