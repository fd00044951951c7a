/*
 * Stackable food item with 6 nutrition and saturation 6 × 0.6 × 2 = 7.2. It can be eaten even at
 * full hunger.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class MakimaFleshItem extends Item {
	public MakimaFleshItem() {
		super(new Item.Properties().stacksTo(64).food((new FoodProperties.Builder()).nutrition(6).saturationModifier(0.6f).alwaysEdible().build()));
	}
}
