/*
 * Menu behind Makima's main window. It has no slots and ignores its extra data buffer.
 */
package net.mivevex.chainsawman.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModMenus;

public class MakimaGUIMenu extends AbstractContainerMenu {
	public MakimaGUIMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(ChainsawmanModMenus.MAKIMA_GUI.get(), id);
	}

	@Override
	public boolean stillValid(Player player) {
		// Never invalid, so only the player closes this window.
		return true;
	}

	// The window has no slots, so shift-click moves nothing.
	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		return ItemStack.EMPTY;
	}
}
