/*
 * Clears the flamethrower_k1_held flag set on the move key press, but only when the entity is
 * transformed and its csm_devil is 5; otherwise the flag stays set.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class UseMoveOnKeyReleasedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed) {
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 5) {
				entity.getPersistentData().putBoolean("flamethrower_k1_held", false);
			}
		}
	}
}
