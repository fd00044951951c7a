/*
 * Plain item limited to one per stack, with no behavior.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class CellphoneItem extends Item {
	public CellphoneItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
