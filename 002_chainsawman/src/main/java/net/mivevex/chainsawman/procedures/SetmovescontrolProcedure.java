/*
 * Gives the entity the three control moves, SwitchMove 1 and the control chat tag, then marks the
 * attachment for syncing; race, devil and effects are left unchanged.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetmovescontrolProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SwitchMove = 1;
			_vars.SelectedMove1 = "Control";
			_vars.SelectedMove2 = "Bang";
			_vars.SelectedMove3 = "Authority";
			_vars.CurrentHybridTag = "\u00A7f[\u00A7eCONTROL\u00A7f] ";
			_vars.markSyncDirty();
		}
	}
}
