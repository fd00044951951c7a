/*
 * Writes sourceentity's current position as the hook point into entity's variables, together with
 * a 4-tick impulse and 30 look ticks, then flags them for syncing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ChainhookProjectileHitsLivingEntityProcedure {
	public static void execute(Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.hookX = sourceentity.getX();
			_vars.hookY = sourceentity.getY();
			_vars.hookZ = sourceentity.getZ();
			_vars.hookImpulseTicks = 4.0;
			_vars.lookTicks = 30;
			_vars.markSyncDirty();
		}
	}
}
