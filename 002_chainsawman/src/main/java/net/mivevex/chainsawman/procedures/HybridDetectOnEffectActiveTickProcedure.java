/*
 * Applies periodic hybrid upkeep to one entity, spacing the work by the entity's tickCount. Every
 * 59 ticks it grants hidden Regeneration I, unless Blight is active, and adds the parcool
 * inexhaustible effect when that mod is present. Every 20 ticks it hands off to the armor-removal
 * and anemia procedures. Every 30 ticks, while transformed and in combat, it raises hybrid
 * proficiency. Every call clears the Pochita overlay flag once its effect is gone, and pins a
 * transformed player's food level.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.fml.ModList;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HybridDetectOnEffectActiveTickProcedure {

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The 60-tick effect durations outlast the 59-tick interval, so each grant is renewed one
		// tick before it would expire.
		if (entity.tickCount % 59 == 0) {
			// An untransformed entity regenerates only while bloodbar is at least 60.
			if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 60) {
				if (!(entity instanceof LivingEntity _livEnt25 && _livEnt25.hasEffect(ChainsawmanModMobEffects.BLIGHT))) {
					if (entity instanceof LivingEntity _entity)
						if (!_entity.level().isClientSide())
							_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, false, false), null);
				}
			}
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
				// The effect is looked up by registry key, so if the mod is absent or the effect
				// is not registered, nothing is added.
				if (ModList.get().isLoaded("parcool")) {
				    if (entity instanceof LivingEntity livingEntity) {
				        BuiltInRegistries.MOB_EFFECT.getHolder(ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.parse("parcool:inexhaustible")))
				            .ifPresent(mobEffectHolder -> {
				                livingEntity.addEffect(new MobEffectInstance(mobEffectHolder, 60, 0, true, false));
				            });
				    }
				}
			}
			// Transformed entities regenerate whatever their bloodbar, as long as Blight is
			// absent.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
				if (!entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm) {
					if (!(entity instanceof LivingEntity _livEnt40 && _livEnt40.hasEffect(ChainsawmanModMobEffects.BLIGHT))) {
						if (entity instanceof LivingEntity _entity)
							if (!_entity.level().isClientSide())
								_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, false, false), null);
					}
				} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm) {
					if (!(entity instanceof LivingEntity _livEnt51 && _livEnt51.hasEffect(ChainsawmanModMobEffects.BLIGHT))) {
						if (entity instanceof LivingEntity _entity)
							if (!_entity.level().isClientSide())
								_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, false, false), null);
					}
				}
			}
		}
		if (entity.tickCount % 20 == 0) {
			NewremovearmorhybridProcedure.execute(world, x, y, z, entity);
			AnemiaeffectProcedure.execute(entity);
		}
		
		
		// Proficiency gains 0.02 per 30 ticks in combat, so going from 0 to 100 takes 5000
		// increments, or 150000 ticks.
		if (entity.tickCount % 30 == 0 && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed
				&& entity instanceof LivingEntity _livingResetCombat63 && _livingResetCombat63.hasEffect(ChainsawmanModMobEffects.IN_COMBAT)
				&& entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency < 100) {
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency + 0.02;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			// Floating-point steps can overshoot, for example 99.99 + 0.02 = 100.01, so the value
			// is clamped back to 100.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency > 100) {
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency = 100;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			}
		}
		// This check is not gated by tickCount, so the flag resets on the first call after the
		// effect ends.
		if (!(entity instanceof LivingEntity _livEnt71 && _livEnt71.hasEffect(ChainsawmanModMobEffects.POCHITA_GIVE_HEART))
				&& entity.getPersistentData().getDouble("overlayPochita") != 0) {
			entity.getPersistentData().putDouble("overlayPochita", 0);
		}
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
			// Non-players read as 0 here, but the setter below runs only for a Player.
			if ((entity instanceof Player _plr ? _plr.getFoodData().getFoodLevel() : 0) != 17) {
				if (entity instanceof Player _player)
					_player.getFoodData().setFoodLevel(17);
			}
		}
	}
}
