/*
 * Defines a harmful indigo effect that, on every tick while present, calls
 * CursedEFfectOnEffectActiveTickProcedure. The call passes the entity's level, its current x, y
 * and z, and the entity itself.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.procedures.CursedEFfectOnEffectActiveTickProcedure;

public class CursedEFfectMobEffect extends MobEffect {
	public CursedEFfectMobEffect() {
		// -11861886 is 0xFF4B0082, indigo.
		super(MobEffectCategory.HARMFUL, -11861886);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// Any duration or amplifier gives true, so the procedure runs each game tick rather than
		// every few ticks.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The level and position are read from the entity on each tick.
		CursedEFfectOnEffectActiveTickProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		// Passing the base result through leaves its rule on whether the effect stays.
		return super.applyEffectTick(entity, amplifier);
	}
}
