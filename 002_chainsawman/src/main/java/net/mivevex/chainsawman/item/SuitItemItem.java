/*
 * Declares a plain item type whose stacks hold at most one item.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class SuitItemItem extends Item {
	public SuitItemItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
