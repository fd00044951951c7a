// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

// A crafting grid held by a menu only while it is open.
public class TransientCraftingContainer implements CraftingContainer {
	private final List<ItemStack> items;
	private final int width;
	private final int height;
	private final AbstractContainerMenu menu;

	public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
		this.menu = menu;
		this.width = width;
		this.height = height;
		this.items = new ArrayList<>(Collections.nCopies(width * height, ItemStack.EMPTY));
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack s = getItem(slot);
		if (slot >= 0 && slot < items.size())
			items.set(slot, ItemStack.EMPTY);
		return s;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack s = getItem(slot);
		if (s.isEmpty() || amount <= 0)
			return ItemStack.EMPTY;
		ItemStack part = s.split(amount);
		if (s.isEmpty())
			items.set(slot, ItemStack.EMPTY);
		return part;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		// Unlike the game's grid, setting or removing an item here does not call the menu's
		// slotsChanged, so no crafting result is recomputed.
		if (slot >= 0 && slot < items.size())
			items.set(slot, stack);
	}

	@Override
	public void setChanged() {
	}

	@Override
	public void clearContent() {
		Collections.fill(items, ItemStack.EMPTY);
	}

}
