// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

// A view of slots holding item stacks.
public interface IItemHandler {
	int getSlots();

	ItemStack getStackInSlot(int slot);

}
