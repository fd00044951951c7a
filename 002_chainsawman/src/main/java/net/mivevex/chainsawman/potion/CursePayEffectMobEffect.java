/*
 * Defines a harmful indigo effect whose only custom behaviour runs when the effect starts on an
 * entity. It hands that entity to CursePayEffectEffectStartedappliedProcedure.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.procedures.CursePayEffectEffectStartedappliedProcedure;

public class CursePayEffectMobEffect extends MobEffect {
	public CursePayEffectMobEffect() {
		// -11861886 is 0xFF4B0082, indigo.
		super(MobEffectCategory.HARMFUL, -11861886);
	}

	@Override
	public void onEffectStarted(LivingEntity entity, int amplifier) {
		// The amplifier is not passed on, so every strength level triggers the same call.
		CursePayEffectEffectStartedappliedProcedure.execute(entity);
	}
}
