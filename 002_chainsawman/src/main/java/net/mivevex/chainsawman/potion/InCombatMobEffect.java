/*
 * A neutral red status effect with no behaviour beyond its category and colour.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InCombatMobEffect extends MobEffect {
	public InCombatMobEffect() {
		// -5636096 is 0xFFAA0000, red.
		super(MobEffectCategory.NEUTRAL, -5636096);
	}
}
