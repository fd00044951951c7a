/*
 * Declares a harmful, orange-red status effect that adds no tick behaviour or client display
 * changes.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class OverheatMobEffect extends MobEffect {
	public OverheatMobEffect() {
		// -47872 is 0xFFFF4500, orange red.
		super(MobEffectCategory.HARMFUL, -47872);
	}
}
