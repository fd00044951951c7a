// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// The one-slot output of a crafting grid.
public class ResultContainer implements Container {
	private ItemStack result = ItemStack.EMPTY;

	@Override
	public int getContainerSize() {
		return 1;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot == 0 ? result : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		return removeItemNoUpdate(slot);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack s = getItem(slot);
		if (slot == 0)
			result = ItemStack.EMPTY;
		return s;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (slot == 0)
			result = stack;
	}

	@Override
	public void setChanged() {
	}

	@Override
	public void clearContent() {
		result = ItemStack.EMPTY;
	}
}
