// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

// A screen that shows a container menu.
public interface MenuAccess<T extends AbstractContainerMenu> {
}
