/*
 * When the flamethrower hybrid effect ends, releases the held-key flag. For a still-transformed
 * player it also sets csmFormState to 2 and marks it for sync.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class FlamethrowerHybridEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().putBoolean("flamethrower_k1_held", false);
		// The != 2 check skips the write and a repeated sync mark when the state is already 2.
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState != 2) {
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState = 2;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
