/*
 * Makes an entity a war fiend by writing its race and devil codes and clearing warfiendPossessed,
 * then flags the variables for sync.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetwarfiendProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csm_race = 2;
			_vars.csm_devil = 6;
			_vars.warfiendPossessed = false;
			_vars.markSyncDirty();
		}
	}
}
