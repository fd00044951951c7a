// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

// A crafting grid.
public interface CraftingContainer extends Container {
}
