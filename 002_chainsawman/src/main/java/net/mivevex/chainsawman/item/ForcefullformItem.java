/*
 * Plain item that stacks to one and has epic rarity, which colors its displayed name.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ForcefullformItem extends Item {
	public ForcefullformItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}
}
