/*
 * A neutral grey status effect with nothing beyond its category and colour; it overrides no tick
 * or start hooks.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CurseCooldownEffectMobEffect extends MobEffect {
	public CurseCooldownEffectMobEffect() {
		// -8355712 is 0xFF808080, grey.
		super(MobEffectCategory.NEUTRAL, -8355712);
	}
}
