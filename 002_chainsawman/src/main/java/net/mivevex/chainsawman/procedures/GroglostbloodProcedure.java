/*
 * Applies a penalty of status effects whose strength depends on the entity's hybrid_proficiency
 * player variable: the lower the value, the longer the form cooldown and the more debuffs it gets.
 * An if/else chain reads proficiency in bands of 20, so each call applies exactly one band's set
 * of effects. Every effect is added only on the server side, as ambient and without particles,
 * through forceAddEffect.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class GroglostbloodProcedure {
	/**
	 * A null entity is ignored. A non-living entity still reaches the band checks, but no effect
	 * is added to it.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Any value below 20, including negative ones, gets the harshest set: 400 ticks of form
		// cooldown, Slowness at amplifier 1, plus Weakness, Nausea and Blindness.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).hybrid_proficiency < 20) {
			// Each line repeats the side check, so effects are only added on the logical server.
			// forceAddEffect adds them even where the entity would normally resist that effect.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 400, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 240, 1, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 240, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, (true), false), null);
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).hybrid_proficiency < 40) {
			// From 20 up to but not including 40: the cooldown is 320 ticks, Slowness drops to
			// amplifier 0, and the other debuffs are shorter.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 320, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 35, 0, (true), false), null);
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).hybrid_proficiency < 60) {
			// From 40 up to but not including 60, Nausea and Blindness are no longer applied. This
			// band gives 240 ticks of cooldown and 160 ticks each of Slowness and Weakness.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 240, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 0, (true), false), null);
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).hybrid_proficiency < 80) {
			// From 60 up to but not including 80: 160 ticks of cooldown, 100 of Slowness and 60 of
			// Weakness.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 160, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, (true), false), null);
		} else {
			// 80 and above, with no upper limit, gets only 100 ticks of cooldown and 60 of
			// Slowness. For example, a proficiency of 85 fails every earlier test and lands here.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 100, 0, (true), false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0, (true), false), null);
		}
	}
}
