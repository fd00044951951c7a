/*
 * When the katana hybrid effect ends on a transformed player, sets csmFormState to 2 and marks it
 * for sync. Other states are left alone.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class KatanaHybridEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Skipping when the state is already 2 avoids a needless sync.
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState != 2) {
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState = 2;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
