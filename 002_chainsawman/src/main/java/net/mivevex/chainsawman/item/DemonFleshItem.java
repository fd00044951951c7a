/*
 * Food stacking to 64: 4 hunger points, saturation 4 × 0.3 × 2 = 2.4, edible even when full.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

public class DemonFleshItem extends Item {
	public DemonFleshItem() {
		super(new Item.Properties().stacksTo(64).food((new FoodProperties.Builder()).nutrition(4).saturationModifier(0.3f).alwaysEdible().build()));
	}
}
