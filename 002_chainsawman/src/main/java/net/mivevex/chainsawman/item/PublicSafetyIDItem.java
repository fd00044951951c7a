/*
 * Plain item that stacks to one and has no custom behavior.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class PublicSafetyIDItem extends Item {
	public PublicSafetyIDItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
