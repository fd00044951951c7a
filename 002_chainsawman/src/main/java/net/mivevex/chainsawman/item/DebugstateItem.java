/*
 * Epic-rarity single-stack item with no behavior, and not fire-resistant.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class DebugstateItem extends Item {
	public DebugstateItem() {
		super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));
	}
}
