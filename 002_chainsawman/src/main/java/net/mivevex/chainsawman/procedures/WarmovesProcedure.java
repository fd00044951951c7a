/*
 * Fills the player's move slots with the war moves: SwitchMove set to 1, three move labels and the
 * hybrid tag, then flags them for sync.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarmovesProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SwitchMove = (double) 1;
			_vars.SelectedMove1 = "GUN - BANG";
			_vars.SelectedMove2 = "TANK - BOOM";
			_vars.SelectedMove3 = "§aNUCLEAR PUNCH";
			_vars.CurrentHybridTag = "§c[WAR] §f";
			_vars.markSyncDirty();
		}
	}
}
