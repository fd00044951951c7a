/*
 * Clears the form tick, form state, guilt and possession flag when the possessed entity dies, then
 * flags the variables for sync; the selected moves are left as they are.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarFiendPossessedOnEntityDeathProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csmFormTick = (double) 0;
			_vars.csmFormState = (double) 0;
			_vars.warGuilt = (double) 0;
			_vars.warfiendPossessed = false;
			_vars.markSyncDirty();
		}
	}
}
