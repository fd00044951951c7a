/*
 * Switches an entity to the control loadout: move switch 1, slot one "control", the other slots
 * "none", and the control tag, then flags the variables for sync.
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
			_vars.SelectedMove1 = "control";
			_vars.SelectedMove2 = "none";
			_vars.SelectedMove3 = "none";
			_vars.CurrentHybridTag = "[CONTROL] ";
			_vars.markSyncDirty();
		}
	}
}
