/*
 * Plain item limited to one per stack, with no behavior.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class FlamethrowerHeadItem extends Item {
	public FlamethrowerHeadItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
