/*
 * Stores the point where a chain hook hit a block in the entity's player variables, sets an 8-tick
 * impulse counter and applies a short slow fall.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ChainhookProjectileHitsBlockProcedure {
	public static void execute(double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		ChainsawmanModVariables.PlayerVariables vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		vars.hookX = x;
		vars.hookY = y;
		vars.hookZ = z;
		vars.hookImpulseTicks = 8;
		vars.markSyncDirty();
		// Slow falling lasts 10 ticks, which outlasts the 8-tick impulse counter by two ticks.
		if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide())
			livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, true, false), null);
	}
}
