/*
 * Records where a hook hit a block in the entity's synced variables and grants a short burst of
 * slow falling.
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
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			// The impact coordinates and a 4-tick impulse counter are written first, so
			// markSyncDirty flags all four changed fields in one go.
			_vars.hookX = x;
			_vars.hookY = y;
			_vars.hookZ = z;
			_vars.hookImpulseTicks = 4.0;
			_vars.markSyncDirty();
		}
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, true, false), null);
	}
}
