/*
 * Single-stack rare item, fire-resistant when dropped, with no behavior beyond the vanilla item
 * defaults.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class FutureDevilContractItemItem extends Item {
	public FutureDevilContractItemItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.RARE));
	}
}
