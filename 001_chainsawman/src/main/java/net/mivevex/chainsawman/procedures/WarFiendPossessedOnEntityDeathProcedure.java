/*
 * Clears the synced possessed flag when the entity dies and marks the player data for syncing. The
 * active-tick handler then sees the flag is false and removes the effect.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarFiendPossessedOnEntityDeathProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			boolean _setval = false;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed = _setval;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
