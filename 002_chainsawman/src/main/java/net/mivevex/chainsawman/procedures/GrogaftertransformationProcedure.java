/*
 * Applies the after-effects of leaving a form: a FORM_COOLDOWN effect plus vanilla debuffs. Their
 * length and number shrink as hybrid_proficiency rises, in five bands split at 20, 40, 60 and 80.
 * Each effect is created as ambient with its particles hidden, and effects are added only on the
 * server side. Durations are in game ticks, at 20 per second.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class GrogaftertransformationProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// The bands are checked from the lowest up, so each value lands in the first band it is
		// under. For example, exactly 20 falls in the second band, and any negative value falls in
		// the first.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency) < 20) {
			// In the lowest band, FORM_COOLDOWN lasts 300 ticks, or 15 seconds. Slowness gets
			// amplifier 1, level II, the only effect above level I. Confusion and blindness are
			// added here too.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 300, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 1, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 120, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, true, false), null);
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency) < 40) {
			// At 20 to 39, every duration is shorter: the cooldown lasts 240 ticks, and slowness
			// drops to level I.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 240, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 80, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 35, 0, true, false), null);
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency) < 60) {
			// At 40 to 59, only three effects apply. For example, a proficiency of 45 gives a
			// 180-tick cooldown and 120 ticks of slowness and weakness, but no confusion or
			// blindness.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 180, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0, true, false), null);
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency) < 80) {
			// At 60 to 79, only the cooldown (120 ticks) and slowness (80 ticks) remain.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 120, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 0, true, false), null);
		} else {
			// At 80 and above, including values past 100, the cooldown falls to 60 ticks, or three
			// seconds, and slowness to 40 ticks.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 60, 0, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, true, false), null);
		}
	}
}
