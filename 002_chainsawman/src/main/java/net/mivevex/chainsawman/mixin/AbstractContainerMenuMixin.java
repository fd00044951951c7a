/*
 * Cancels container clicks that would store, drop or duplicate items that ContractItemGuard
 * protects. The HEAD injection on clicked reads the carried stack and the clicked slot, then picks
 * a rule by ClickType. Each rule either returns, so vanilla handling goes ahead, or calls cancel.
 * cancel usually also passes the offending stack to ContractItemGuard.reject. A slot counts as
 * external whenever its container is not the player's own Inventory.
 */
package net.mivevex.chainsawman.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.util.ContractItemGuard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {
	@Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
	private void chainsawman$preventProtectedItemStorage(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
		if (player == null) {
			return;
		}
		AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
		ItemStack carried = menu.getCarried();
		// An outside click means dropping the carried stack, so only the drop rule applies and the
		// slot rules below are skipped.
		if (slotId == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE) {
			if (ContractItemGuard.shouldPreventDrop(carried)) {
				cancel(player, carried, ci, true);
			}
			return;
		}
		// Other negative ids and ids past the slot list have no slot. Returning here avoids an
		// index error in getSlot and leaves the click to vanilla.
		if (slotId < 0 || slotId >= menu.slots.size()) {
			return;
		}
		Slot clickedSlot = menu.getSlot(slotId);
		if (clickedSlot == null) {
			return;
		}
		ItemStack slotStack = clickedSlot.getItem();
		// This is an identity test on the container, so a menu's own crafting or result slots
		// count as external even inside the player's inventory screen.
		boolean playerInventorySlot = isPlayerInventorySlot(clickedSlot, player);
		boolean externalSlot = !playerInventorySlot;
		// These two portable-container checks run before the plain PICKUP rule, so they also cover
		// slots in the player's own inventory. They catch both directions: a protected stack put
		// onto a container, or a container put onto a protected stack.
		if (clickType == ClickType.PICKUP && ContractItemGuard.shouldPreventStore(carried) && ContractItemGuard.isPortableContainer(slotStack)) {
			cancel(player, carried, ci, true);
			return;
		}
		if (clickType == ClickType.PICKUP && ContractItemGuard.isPortableContainer(carried) && ContractItemGuard.shouldPreventStore(slotStack)) {
			cancel(player, slotStack, ci, true);
			return;
		}
		if (clickType == ClickType.PICKUP) {
			if (externalSlot && ContractItemGuard.shouldPreventStore(carried)) {
				cancel(player, carried, ci, true);
			}
			return;
		}
		if (clickType == ClickType.QUICK_MOVE) {
			// Shift-clicking out of the inventory is blocked only while another menu is open. In
			// the player's own inventory menu it just moves items within that inventory.
			if (playerInventorySlot && ContractItemGuard.shouldPreventStore(slotStack) && menu != player.inventoryMenu) {
				cancel(player, slotStack, ci, true);
			}
			return;
		}
		if (clickType == ClickType.SWAP && externalSlot) {
			// Hotbar keys send buttons 0 to 8 and 40 maps to the offhand. Any other button yields
			// EMPTY, which is let through.
			ItemStack swapStack = getSwapStack(player, button);
			if (ContractItemGuard.shouldPreventStore(swapStack)) {
				cancel(player, swapStack, ci, true);
			}
			return;
		}
		if (clickType == ClickType.QUICK_CRAFT) {
			if (externalSlot && ContractItemGuard.shouldPreventStore(carried)) {
				// Drag placement is cancelled with feedback false, so reject is not called, unlike
				// the other branches.
				cancel(player, carried, ci, false);
			}
			return;
		}
		if (clickType == ClickType.THROW) {
			if (ContractItemGuard.shouldPreventDrop(slotStack)) {
				cancel(player, slotStack, ci, true);
			}
			return;
		}
		if (clickType == ClickType.CLONE && ContractItemGuard.isProtected(slotStack)) {
			cancel(player, slotStack, ci, true);
		}
	}

	private static boolean isPlayerInventorySlot(Slot slot, Player player) {
		Container container = slot.container;
		return container == player.getInventory();
	}

	private static ItemStack getSwapStack(Player player, int button) {
		Inventory inventory = player.getInventory();
		if (button >= 0 && button < 9) {
			return inventory.getItem(button);
		}
		if (button == 40) {
			return player.getOffhandItem();
		}
		return ItemStack.EMPTY;
	}

	private static void cancel(Player player, ItemStack stack, CallbackInfo ci, boolean feedback) {
		ci.cancel();
		if (feedback) {
			ContractItemGuard.reject(player, stack);
		}
	}
}
