/*
 * Single-stack epic item with no behavior beyond the vanilla item defaults.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class TesterezeobjItem extends Item {
	public TesterezeobjItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}
}
