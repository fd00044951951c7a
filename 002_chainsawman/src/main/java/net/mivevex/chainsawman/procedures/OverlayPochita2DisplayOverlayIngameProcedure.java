/*
 * Returns true only when the entity's overlayType is 2, which the Pochita heart cutscene sets at
 * tick 55; a null entity yields false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class OverlayPochita2DisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).overlayType == 2) {
			return true;
		}
		return false;
	}
}
