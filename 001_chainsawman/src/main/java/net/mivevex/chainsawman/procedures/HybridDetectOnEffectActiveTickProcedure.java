/*
 * Runs each tick while the effect is active and times its work by the entity's tick counter. Every
 * 59 ticks it applies a hidden 60-tick Regeneration whose level depends on hybrid state. Every 20
 * ticks it passes the entity to the armor-removal and anemia procedures.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HybridDetectOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A 60-tick effect refreshed every 59 ticks overlaps by one tick, so Regeneration never
		// lapses between refreshes.
		if (entity.tickCount % 59 == 0) {
			if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 60)) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, false, false), null);
			}
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed && !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm)) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 1, false, false), null);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 2, false, false), null);
			}
		}
		if (entity.tickCount % 20 == 0) {
			RemovearmorhybridProcedure.execute(world, x, y, z, entity);
			AnemiaeffectProcedure.execute(entity);
		}
	}
}
