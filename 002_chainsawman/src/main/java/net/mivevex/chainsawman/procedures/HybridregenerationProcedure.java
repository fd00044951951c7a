package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HybridregenerationProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 60)) {
			// A missing key reads as 0, so the first call stores 1. This counter is not reset
			// here, so from the 118th qualifying call onward every call reapplies the effect.
			entity.getPersistentData().putDouble("regenambient", (entity.getPersistentData().getDouble("regenambient") + 1));
			if (entity.getPersistentData().getDouble("regenambient") >= 118) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 120, 0, false, false), null);
			}
		}
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
			// Both forms share regentransformed, so switching form keeps the count. At 30 the
			// effect is applied and the counter returns to 0, which gives one application per 30
			// calls.
			if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm)) {
				entity.getPersistentData().putDouble("regentransformed", (entity.getPersistentData().getDouble("regentransformed") + 1));
				if (entity.getPersistentData().getDouble("regentransformed") >= 30) {
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 1, true, false), null);
					entity.getPersistentData().putDouble("regentransformed", 0);
				}
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm) {
				entity.getPersistentData().putDouble("regentransformed", (entity.getPersistentData().getDouble("regentransformed") + 1));
				if (entity.getPersistentData().getDouble("regentransformed") >= 30) {
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 2, true, false), null);
					entity.getPersistentData().putDouble("regentransformed", 0);
				}
			}
		}
	}
}
