// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

// Anything that stands for an item.
public interface ItemLike {
	Item asItem();
}
