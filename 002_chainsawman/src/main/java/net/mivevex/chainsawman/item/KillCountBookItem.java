/*
 * Plain item that stacks to one and has no custom behavior.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class KillCountBookItem extends Item {
	public KillCountBookItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
