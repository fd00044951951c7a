/*
 * Returns true only when the entity's overlayType player variable is 1, which the Pochita heart
 * cutscene sets on its first tick; a null entity yields false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class OverlayPochita1DisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).overlayType == 1) {
			return true;
		}
		return false;
	}
}
