// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

// A bundle: an item that carries other items.
public class BundleItem extends Item {
	/**
	 * Unlike the game's bundle, this one holds no items.
	 */
	public BundleItem(Item.Properties properties) {
		super(properties);
	}
}
