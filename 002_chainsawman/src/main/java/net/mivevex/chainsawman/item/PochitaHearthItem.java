package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class PochitaHearthItem extends Item {
	public PochitaHearthItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC));
	}
}
