/*
 * Run each tick while CONTROL_DEVIL is active. It removes the effect when csm_devil is not 13. On
 * timed ticks it refreshes eyes and armor removal, sets the public safety flags, and renews
 * passive buffs with durations one tick longer than their interval.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ControlDevilOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null)
            return;
        // Clear effect if not Control Devil form
        if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 13) {
            if (entity instanceof LivingEntity _entity) {
                _entity.removeEffect(ChainsawmanModMobEffects.CONTROL_DEVIL);
            }
        }
        // Every second: update eyes and armor, ensure public safety status
        if (entity.tickCount % 20 == 0) {
            // Eyes are set before armor removal on the same tick. Both calls receive the world and
            // position only where they need them.
            SetControlEyesProcedure.execute(entity);
            ControlremovearmorProcedure.execute(world, x, y, z, entity);
            // Each flag is written only when it is false, so markSyncDirty runs only on a real
            // change, not every second.
            if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).isOnPublicSafety) {
                {
                    ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
                    _vars.isOnPublicSafety = true;
                    _vars.markSyncDirty();
                }
            }
            if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).publicLeader) {
                {
                    ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
                    _vars.publicLeader = true;
                    _vars.markSyncDirty();
                }
            }
        }
        // Every 45 ticks: refresh Regeneration
        if (entity.tickCount % 45 == 0) {
            if (entity instanceof LivingEntity livingEntity
                    && !((livingEntity).level().isClientSide())) {
                // Regeneration II (amplifier 1) lasts 46 ticks and is renewed every 45, so the new
                // instance starts before the old one expires. It is ambient, with no particles.
                livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 46, 1, true, false), null);
            }
        }
        // Every 100 ticks: Resistance + Haste + Jump + Water Breathing
        if (entity.tickCount % 100 == 0) {
            if (entity instanceof LivingEntity livingEntity
                    && !((livingEntity).level().isClientSide())) {
                // The same one-tick overlap applies here: each effect lasts 101 ticks and is
                // renewed every 100.
                livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 101, 0, true, false), null);
            }
            if (entity instanceof LivingEntity livingEntity
                    && !((livingEntity).level().isClientSide())) {
                livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 101, 0, true, false), null);
            }
            if (entity instanceof LivingEntity livingEntity
                    && !((livingEntity).level().isClientSide())) {
                livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.JUMP, 101, 0, true, false), null);
            }
            if (entity instanceof LivingEntity livingEntity
                    && !((livingEntity).level().isClientSide())) {
                livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 101, 0, true, false), null);
            }
        }
    }
}
