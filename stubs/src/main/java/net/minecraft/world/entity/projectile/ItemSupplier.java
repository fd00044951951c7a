// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

// A projectile drawn as an item.
public interface ItemSupplier {
	ItemStack getItem();
}
