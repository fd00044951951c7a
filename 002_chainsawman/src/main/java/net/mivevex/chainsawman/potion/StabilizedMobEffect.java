/*
 * Defines a beneficial, off-white effect that calls StabilizedOnEffectActiveTickProcedure with the
 * entity on every tick it is active; this class registers no client display hooks.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.procedures.StabilizedOnEffectActiveTickProcedure;

public class StabilizedMobEffect extends MobEffect {
	public StabilizedMobEffect() {
		// -986896 is 0xFFF0F0F0, off-white.
		super(MobEffectCategory.BENEFICIAL, -986896);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// Constant true, so no tick is skipped.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		StabilizedOnEffectActiveTickProcedure.execute(entity);
		return super.applyEffectTick(entity, amplifier);
	}
}
