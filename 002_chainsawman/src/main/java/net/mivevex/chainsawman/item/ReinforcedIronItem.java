/*
 * Declares a fire-resistant, uncommon-rarity item that keeps the default stack size.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ReinforcedIronItem extends Item {
	public ReinforcedIronItem() {
		super(new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));
	}

}
