/*
 * Returns true only while the entity's synced possessed flag is set, which gates the war vignette
 * overlay. A null entity gives false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarVignetteDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed) {
			return true;
		}
		return false;
	}
}
