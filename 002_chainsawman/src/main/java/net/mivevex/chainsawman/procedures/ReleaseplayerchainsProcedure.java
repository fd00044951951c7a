/*
 * Clears the entity's hooked player variable and calls markSyncDirty on it; nothing else changes.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ReleaseplayerchainsProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.hooked = false;
			_vars.markSyncDirty();
		}
	}
}
