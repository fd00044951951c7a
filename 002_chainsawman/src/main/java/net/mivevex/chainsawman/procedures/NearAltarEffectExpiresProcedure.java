/*
 * Clears nearAltar, queues it for sync and resets ambiancealtarblock. A later altar effect then
 * shows its message again and restarts the sound timing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class NearAltarEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.nearAltar = false;
			_vars.markSyncDirty();
		}
		entity.getPersistentData().putDouble("ambiancealtarblock", 0);
	}
}
