/*
 * Empties the entity's three selected move slots and its current hybrid tag, sets SwitchMove back
 * to 1, and marks the player data for syncing so clients receive the change.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetHybridMovesProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SelectedMove1 = "";
			_vars.SelectedMove2 = "";
			_vars.SelectedMove3 = "";
			_vars.CurrentHybridTag = "";
			_vars.SwitchMove = 1;
			_vars.markSyncDirty();
		}
	}
}
