/*
 * Defines a harmful blue effect that forwards each active tick to
 * DrowningDevilOnEffectActiveTickProcedure. It sends the entity's level, its current coordinates
 * and the entity itself, all read at the moment of the call.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.procedures.DrowningDevilOnEffectActiveTickProcedure;

public class DrowningDevilMobEffect extends MobEffect {
	public DrowningDevilMobEffect() {
		// -14774017 is 0xFF1E90FF, blue.
		super(MobEffectCategory.HARMFUL, -14774017);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// Returning true unconditionally makes applyEffectTick fire on every single tick of the
		// effect's duration.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The level and position are read from the entity on each tick.
		DrowningDevilOnEffectActiveTickProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		// The base result is passed straight back, leaving the keep-or-drop rule to the base
		// class.
		return super.applyEffectTick(entity, amplifier);
	}
}
