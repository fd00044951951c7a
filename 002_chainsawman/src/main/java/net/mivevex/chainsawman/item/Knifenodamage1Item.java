/*
 * Plain item that stacks to one and has no custom behavior.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class Knifenodamage1Item extends Item {
	public Knifenodamage1Item() {
		super(new Item.Properties().stacksTo(1));
	}
}
