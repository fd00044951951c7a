/*
 * Stackable food item with 2 nutrition and saturation 2 × 0.1 × 2 = 0.4. It can be eaten even at
 * full hunger.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class RottenHeartItem extends Item {
	public RottenHeartItem() {
		super(new Item.Properties().stacksTo(64).food((new FoodProperties.Builder()).nutrition(2).saturationModifier(0.1f).alwaysEdible().build()));
	}
}
