/*
 * Admin action that subtracts 10 from the entity's bloodbar with no lower cap here, so a bloodbar
 * of 5 becomes -5.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AdminremoveblodRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 10;
			_vars.markSyncDirty();
		}
	}
}
