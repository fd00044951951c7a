/*
 * Clears cursePayApplied when the curse payment effect ends, so the next application counts
 * another use and lowers max health again.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class CursePayEffectEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).cursePayApplied = false;
		entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
	}
}
