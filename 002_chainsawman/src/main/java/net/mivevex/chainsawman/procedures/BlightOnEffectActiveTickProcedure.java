/*
 * Strips healing effects from a living entity on each call and reapplies short hunger, slowness
 * and weakness. Non-living entities are left untouched.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BlightOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// The removals run on both client and server. In each condition both pattern variables
		// bind the same object, so the removal targets the entity that was checked.
		if (entity instanceof LivingEntity _entity && _entity.hasEffect(MobEffects.REGENERATION) && entity instanceof LivingEntity _live)
			_live.removeEffect(MobEffects.REGENERATION);
		if (entity instanceof LivingEntity _entity && _entity.hasEffect(MobEffects.HEALTH_BOOST) && entity instanceof LivingEntity _live)
			_live.removeEffect(MobEffects.HEALTH_BOOST);
		if (entity instanceof LivingEntity _entity && _entity.hasEffect(MobEffects.ABSORPTION) && entity instanceof LivingEntity _live)
			_live.removeEffect(MobEffects.ABSORPTION);
		if (entity instanceof LivingEntity _livingEntity5 && !_livingEntity5.level().isClientSide())
			_livingEntity5.addEffect(new MobEffectInstance(MobEffects.HUNGER, 5, 1, true, false));
		if (entity instanceof LivingEntity _livingEntity6 && !_livingEntity6.level().isClientSide())
			_livingEntity6.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5, 1, true, false));
		if (entity instanceof LivingEntity _livingEntity7 && !_livingEntity7.level().isClientSide())
			_livingEntity7.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 5, 0, true, false));
	}
}
