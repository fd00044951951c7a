/*
 * Plain item stacking to 16, with no behavior of its own.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class FirstAidKitItem extends Item {
	public FirstAidKitItem() {
		super(new Item.Properties().stacksTo(16));
	}
}
