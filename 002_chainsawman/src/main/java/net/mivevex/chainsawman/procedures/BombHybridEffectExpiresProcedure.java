/*
 * When the bomb hybrid effect expires, csmFormState is forced to 2 and the variables are marked
 * for sync. A value already at 2 is left alone and no sync is requested.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BombHybridEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csmFormState != 2) {
			{
				final double _setval = 2;
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState = _setval;
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			}
		}
	}
}
