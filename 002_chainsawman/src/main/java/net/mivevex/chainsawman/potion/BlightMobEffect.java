/*
 * Defines a harmful effect that hands the affected entity to its procedure on every tick it is
 * active.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.procedures.BlightOnEffectActiveTickProcedure;

public class BlightMobEffect extends MobEffect {
	public BlightMobEffect() {
		// -11840736 is 0xFF4B5320, dark olive.
		super(MobEffectCategory.HARMFUL, -11840736);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// True for any duration and amplifier, so the tick below runs every tick.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The procedure runs before super, whose boolean result is returned.
		BlightOnEffectActiveTickProcedure.execute(entity);
		return super.applyEffectTick(entity, amplifier);
	}
}
