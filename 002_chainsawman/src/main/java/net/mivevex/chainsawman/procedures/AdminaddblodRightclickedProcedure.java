/*
 * Admin action that adds 10 to the entity's bloodbar with no upper cap in this code, then marks
 * the variables for resync.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AdminaddblodRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar + 10;
			_vars.markSyncDirty();
		}
	}
}
