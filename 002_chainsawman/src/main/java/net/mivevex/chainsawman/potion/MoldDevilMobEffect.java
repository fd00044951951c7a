package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.procedures.MoldDevilOnEffectActiveTickProcedure;

/**
 * No client extension here, so unlike the hidden effects this one appears in the inventory and the
 * HUD with its colour.
 */
public class MoldDevilMobEffect extends MobEffect {
	public MoldDevilMobEffect() {
		// -11179217 is 0xFF556B2F, olive green.
		super(MobEffectCategory.HARMFUL, -11179217);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The level and position are read from the entity on each tick.
		MoldDevilOnEffectActiveTickProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		// The base result is true, which keeps the effect until its duration runs out.
		return super.applyEffectTick(entity, amplifier);
	}
}
