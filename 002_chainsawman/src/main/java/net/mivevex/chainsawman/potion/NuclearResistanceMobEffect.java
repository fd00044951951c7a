/*
 * Declares a beneficial, bright green status effect with no tick logic or display hooks of its
 * own.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class NuclearResistanceMobEffect extends MobEffect {
	public NuclearResistanceMobEffect() {
		// -8388864 is 0xFF7FFF00, bright green.
		super(MobEffectCategory.BENEFICIAL, -8388864);
	}
}
