// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

// A view of slots holding item stacks.
public interface IItemHandler {
	int getSlots();

	ItemStack getStackInSlot(int slot);

	// Puts a stack into a slot; returns what did not fit. simulate: only compute.
	ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

	// Takes up to amount items out of a slot; returns what was taken.
	ItemStack extractItem(int slot, int amount, boolean simulate);

	int getSlotLimit(int slot);

	boolean isItemValid(int slot, ItemStack stack);
}
