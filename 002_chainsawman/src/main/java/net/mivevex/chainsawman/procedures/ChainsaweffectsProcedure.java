/*
 * Grants chainsaw-form buffs for 31 ticks, with two tiers chosen by the synced bloodbar value.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ChainsaweffectsProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Above 80, resistance and haste use amplifier 1 (level II), and strength, speed and jump
		// boost are added at level I. At exactly 80 the lower tier applies.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar > 80) {
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				// Every grant in this method checks for the server side, so calls made on the
				// client apply nothing.
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 31, 1, false, false), null);
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 31, 1, false, false), null);
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 31, 0, false, false), null);
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 31, 0, false, false), null);
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.JUMP, 31, 0, false, false), null);
			}
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 80) {
			// The lower tier gives only resistance, haste and speed at level I, with no strength
			// or jump boost. If bloodbar is NaN, neither comparison holds and nothing is applied.
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 31, 0, false, false), null);
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 31, 0, false, false), null);
			}
			if (entity instanceof LivingEntity livingEntity
					&& !(livingEntity.level().isClientSide())) {
				livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 31, 0, false, false), null);
			}
		}
	}
}
