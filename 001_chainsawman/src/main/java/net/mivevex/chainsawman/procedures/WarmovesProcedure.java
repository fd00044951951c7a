/*
 * Loads the war move set into the player's synced data. SwitchMove becomes 1, the three
 * selected-move labels get this set's display names, and the hybrid tag gets its prefix. Each
 * field write is followed by markSyncDirty, so every value is flagged for syncing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarmovesProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			double _setval = 1;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SwitchMove = _setval;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
		{
			String _setval = ("GUN - BANG");
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SelectedMove1 = _setval;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
		{
			String _setval = ("TANK - BOOM");
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SelectedMove2 = _setval;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
		{
			// The labels and tag are display strings that carry inline formatting codes.
			String _setval = ("\u00A7aNUCLEAR PUNCH");
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SelectedMove3 = _setval;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
		{
			String _setval = ("\u00A7c[ WAR ] \u00A7f");
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).CurrentHybridTag = _setval;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
