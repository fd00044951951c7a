// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// The server side of an open window: its slots and the stack the player carries on the cursor.
public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public final List<Slot> slots = new ArrayList<>();
	public final int containerId;
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public ItemStack getCarried() {
		return carried;
	}

	public abstract boolean stillValid(Player player);

	// What shift-click moves from the slot; EMPTY ends the move.
	public abstract ItemStack quickMoveStack(Player player, int index);

	public void broadcastChanges() {
		// This stub only marks each slot changed. The game's menu compares the slots with the
		// copies it last synced and sends the differences to the client.
		for (Slot slot : slots)
			slot.setChanged();
	}

	public void broadcastFullState() {
		broadcastChanges();
	}

	// A click on a slot of the window.
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci = new org.spongepowered.asm.mixin.injection.callback.CallbackInfo("clicked", true);
		standin.Mixins.inject(this, AbstractContainerMenu.class, "clicked", ci, slotId, button, clickType, player);
		if (ci.isCancelled())
			return;
		doClick(slotId, button, clickType, player);
	}

	private void doClick(int slotId, int button, ClickType clickType, Player player) {
		if (slotId == SLOT_CLICKED_OUTSIDE) {
			if (!carried.isEmpty()) {
				player.drop(button == 0 ? carried : carried.split(1), true);
				if (button == 0)
					carried = ItemStack.EMPTY;
			}
			return;
		}
		if (slotId < 0 || slotId >= slots.size())
			return;
		Slot slot = slots.get(slotId);
		switch (clickType) {
			case PICKUP -> {
				ItemStack here = slot.getItem();
				if (carried.isEmpty()) {
					if (!here.isEmpty() && slot.mayPickup(player))
						carried = slot.safeTake(here.getCount(), button == 0 ? here.getCount() : (here.getCount() + 1) / 2, player);
				} else if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, carried)) {
					carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
				} else if (slot.mayPlace(carried) && slot.mayPickup(player)) {
					slot.set(carried);
					carried = here;
				}
			}
			case QUICK_MOVE -> {
				ItemStack moved = quickMoveStack(player, slotId);
				while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved))
					moved = quickMoveStack(player, slotId);
			}
			// This stub swaps with the inventory index given by the button and checks neither
			// mayPlace nor stack size, which the game's menu does.
			case SWAP -> {
				Inventory inventory = player.getInventory();
				ItemStack other = inventory.getItem(button);
				ItemStack here = slot.getItem();
				inventory.setItem(button, here);
				slot.set(other);
			}
			case THROW -> {
				if (carried.isEmpty() && slot.hasItem() && slot.mayPickup(player))
					player.drop(slot.remove(button == 0 ? 1 : slot.getItem().getCount()), true);
			}
			case CLONE -> {
				if (player.getAbilities().instabuild && carried.isEmpty() && slot.hasItem())
					carried = slot.getItem().copyWithCount(slot.getItem().getMaxStackSize());
			}
			// QUICK_CRAFT drags and PICKUP_ALL double-clicks do nothing in this stub, while the
			// game spreads the carried stack over the dragged slots or gathers matching items onto
			// the cursor.
			default -> {
			}
		}
	}

	// Moves the stack into the slots from start to end (exclusive); true if anything moved.
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
			for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
				Slot slot = slots.get(reverse ? end - 1 - k : start + k);
				ItemStack here = slot.getItem();
				boolean fits = pass == 0 ? !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) : here.isEmpty();
				if (fits && slot.mayPlace(stack)) {
					int before = stack.getCount();
					slot.safeInsert(stack);
					moved |= stack.getCount() != before;
				}
			}
		}
		return moved;
	}

	public void removed(Player player) {
		if (!carried.isEmpty()) {
			player.drop(carried, false);
			carried = ItemStack.EMPTY;
		}
	}
}
