/*
 * Single-stack rare item with no behavior beyond the vanilla item defaults.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class KickbackDiscItem extends Item {
	public KickbackDiscItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.RARE));
	}
}
