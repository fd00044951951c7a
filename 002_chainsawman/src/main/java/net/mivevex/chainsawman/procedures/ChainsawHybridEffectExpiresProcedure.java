package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Runs when the chainsaw hybrid effect ends.
 */
public class ChainsawHybridEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// A transformed hybrid whose form effect ends starts the revert; GlobalTransformation runs it.
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState != 2) {
			// State 2 is written only once. The != 2 check stops every later expiry from marking
			// the data for sync again.
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState = 2;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
