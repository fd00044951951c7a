/*
 * Gives a living entity resistance, saturation, speed, haste and jump boost, only on the server.
 * All five are ambient, with particles hidden.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class FlamethrowerEffectsProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
			// Each lasts 36 ticks (1.8 s) and lapses unless the call repeats within that time.
			// Amplifier 0 is level I, and saturation's 2 is level III.
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 36, 0, true, false), null);
		}
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 36, 2, true, false), null);
		}
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 36, 0, true, false), null);
		}
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 36, 0, true, false), null);
		}
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.JUMP, 36, 0, true, false), null);
		}
	}
}
