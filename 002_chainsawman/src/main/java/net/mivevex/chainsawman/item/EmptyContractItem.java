/*
 * Declares a single-stack item that survives fire and lava and shows the uncommon rarity color.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class EmptyContractItem extends Item {
	public EmptyContractItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.UNCOMMON));
	}

}
