package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class RadiationMobEffect extends MobEffect {
	public RadiationMobEffect() {
		// -8388864 is 0xFF7FFF00, bright green.
		super(MobEffectCategory.HARMFUL, -8388864);
	}
}
