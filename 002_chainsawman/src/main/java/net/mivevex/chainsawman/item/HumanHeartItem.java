/*
 * Stackable food item with 8 nutrition and saturation 8 × 0.8 × 2 = 12.8. It can be eaten even at
 * full hunger.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class HumanHeartItem extends Item {
	public HumanHeartItem() {
		super(new Item.Properties().stacksTo(64).food((new FoodProperties.Builder()).nutrition(8).saturationModifier(0.8f).alwaysEdible().build()));
	}
}
