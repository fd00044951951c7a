/*
 * Plain item limited to one per stack, with no behavior.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;

public class CigarettePackItem extends Item {
	public CigarettePackItem() {
		super(new Item.Properties().stacksTo(1));
	}
}
