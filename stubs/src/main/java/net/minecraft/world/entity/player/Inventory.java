// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// A player's 36 slots, 4 armour slots and offhand; slots 0-8 are the hotbar.
public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	public static final int SLOT_OFFHAND = 40;
	public final List<ItemStack> items = slots(INVENTORY_SIZE);
	public final List<ItemStack> armor = slots(4);
	public final List<ItemStack> offhand = slots(1);
	private final List<List<ItemStack>> compartments = List.of(this.items, this.armor, this.offhand);
	public int selected;
	public final Player player;
	private int timesChanged;

	public Inventory(Player player) {
		this.player = player;
	}

	private static List<ItemStack> slots(int size) {
		List<ItemStack> list = new ArrayList<>(size);
		for (int i = 0; i < size; i++) {
			list.add(ItemStack.EMPTY);
		}
		return list;
	}

	public static boolean isHotbarSlot(int slot) {
		return slot >= 0 && slot < SELECTION_SIZE;
	}

	public ItemStack getSelected() {
		return isHotbarSlot(this.selected) ? this.items.get(this.selected) : ItemStack.EMPTY;
	}

	@Override
	public int getContainerSize() {
		return this.items.size() + this.armor.size() + this.offhand.size();
	}

	private List<ItemStack> listOf(int slot) {
		for (List<ItemStack> list : this.compartments) {
			if (slot < list.size()) {
				return list;
			}
			slot -= list.size();
		}
		return null;
	}

	private int indexIn(int slot) {
		for (List<ItemStack> list : this.compartments) {
			if (slot < list.size()) {
				return slot;
			}
			slot -= list.size();
		}
		return -1;
	}

	@Override
	public ItemStack getItem(int slot) {
		List<ItemStack> list = slot < 0 ? null : this.listOf(slot);
		return list == null ? ItemStack.EMPTY : list.get(this.indexIn(slot));
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		List<ItemStack> list = slot < 0 ? null : this.listOf(slot);
		if (list != null) {
			// Stores a null stack as empty and counts a change on every write; the game's
			// Inventory sets the slot without calling setChanged, and its non-null slot lists
			// throw on null.
			list.set(this.indexIn(slot), stack == null ? ItemStack.EMPTY : stack);
			this.setChanged();
		}
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = this.getItem(slot);
		if (stack.isEmpty() || amount <= 0) {
			return ItemStack.EMPTY;
		}
		ItemStack taken = stack.split(amount);
		if (stack.isEmpty()) {
			this.setItem(slot, ItemStack.EMPTY);
		}
		this.setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = this.getItem(slot);
		this.setItem(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public void setChanged() {
		this.timesChanged++;
	}

	@Override
	public void clearContent() {
		for (List<ItemStack> list : this.compartments) {
			for (int i = 0; i < list.size(); i++) {
				list.set(i, ItemStack.EMPTY);
			}
		}
	}

	public int getFreeSlot() {
		for (int i = 0; i < this.items.size(); i++) {
			if (this.items.get(i).isEmpty()) {
				return i;
			}
		}
		return -1;
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (this.hasRemainingSpaceForItem(this.getSelected(), stack)) {
			return this.selected;
		}
		if (this.hasRemainingSpaceForItem(this.offhand.get(0), stack)) {
			return SLOT_OFFHAND;
		}
		for (int i = 0; i < this.items.size(); i++) {
			if (this.hasRemainingSpaceForItem(this.items.get(i), stack)) {
				return i;
			}
		}
		return -1;
	}

	private boolean hasRemainingSpaceForItem(ItemStack there, ItemStack stack) {
		return !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.isStackable() && there.getCount() < there.getMaxStackSize();
	}

	// Merges into matching stacks, then fills free slots; true when all of it fit
	public boolean add(ItemStack stack) {
		return this.add(-1, stack);
	}

	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		if (slot >= 0) {
			if (this.getItem(slot).isEmpty()) {
				this.setItem(slot, stack.copyAndClear());
				return true;
			}
			return false;
		}
		while (!stack.isEmpty()) {
			int target = this.getSlotWithRemainingSpace(stack);
			if (target == -1) {
				target = this.getFreeSlot();
				if (target == -1) {
					break;
				}
				// The whole remainder goes into a single free slot at whatever count it has, even
				// above the item's stack size, and then the loop stops; the game's Inventory caps
				// each placement at the stack size and spreads the rest over more free slots.
				this.setItem(target, stack.copyAndClear());
				break;
			}
			ItemStack there = this.getItem(target);
			int move = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
			there.grow(move);
			stack.shrink(move);
			this.setChanged();
		}
		return stack.isEmpty();
	}

	public boolean contains(Predicate<ItemStack> predicate) {
		for (List<ItemStack> list : this.compartments) {
			for (ItemStack s : list) {
				if (!s.isEmpty() && predicate.test(s)) {
					return true;
				}
			}
		}
		return false;
	}

	public int countItem(Item item) {
		int n = 0;
		for (int i = 0; i < this.getContainerSize(); i++) {
			ItemStack s = this.getItem(i);
			if (s.is(item)) {
				n += s.getCount();
			}
		}
		return n;
	}

	// Removes up to max matching items (max 0 only counts, -1 removes all); returns the count
	public int clearOrCountMatchingItems(Predicate<ItemStack> predicate, int max, Container craftSlots) {
		int count = 0;
		boolean countOnly = max == 0;
		count += clearOrCount(this, predicate, max - count, countOnly);
		if (craftSlots != null) {
			count += clearOrCount(craftSlots, predicate, max - count, countOnly);
		}
		ItemStack carried = this.player != null && this.player.containerMenu != null ? this.player.containerMenu.getCarried() : ItemStack.EMPTY;
		if (!carried.isEmpty() && predicate.test(carried)) {
			int take = max < 0 ? carried.getCount() : Math.min(max - count, carried.getCount());
			if (!countOnly) {
				carried.shrink(take);
			}
			count += take;
		}
		return count;
	}

	private static int clearOrCount(Container container, Predicate<ItemStack> predicate, int max, boolean countOnly) {
		int count = 0;
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack s = container.getItem(i);
			if (s.isEmpty() || !predicate.test(s)) {
				continue;
			}
			int take = max < 0 || countOnly ? s.getCount() : Math.min(max - count, s.getCount());
			count += take;
			if (!countOnly) {
				s.shrink(take);
				if (s.isEmpty()) {
					container.setItem(i, ItemStack.EMPTY);
				}
			}
			if (max > 0 && count >= max && !countOnly) {
				break;
			}
		}
		return count;
	}

	public void dropAll() {
		for (List<ItemStack> list : this.compartments) {
			for (int i = 0; i < list.size(); i++) {
				ItemStack s = list.get(i);
				if (!s.isEmpty()) {
					this.player.drop(s, true, false);
					list.set(i, ItemStack.EMPTY);
				}
			}
		}
	}

	public void tick() {
		for (List<ItemStack> list : this.compartments) {
			for (int i = 0; i < list.size(); i++) {
				ItemStack s = list.get(i);
				if (!s.isEmpty()) {
					s.inventoryTick(this.player.level(), this.player, i, this.selected == i);
				}
			}
		}
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> this.getSelected();
			case OFFHAND -> this.offhand.get(0);
			case FEET, LEGS, CHEST, HEAD -> this.armor.get(slot.getIndex());
			default -> ItemStack.EMPTY;
		};
	}

	@Override
	public String toString() {
		return "Inventory" + Arrays.toString(this.items.toArray());
	}
}
