/*
 * Declares a beneficial effect with no per-tick behaviour or client settings beyond the base
 * MobEffect.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BandagedMobEffect extends MobEffect {
	public BandagedMobEffect() {
		// -986896 is 0xFFF0F0F0, off-white.
		super(MobEffectCategory.BENEFICIAL, -986896);
	}
}
