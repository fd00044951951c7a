/*
 * Returns true when bloodbar is at least 10 and csm_race is 1 or 2. For example, bloodbar 9 gives
 * false and 10 gives true; a null entity gives false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BloodBarProcedure01Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 10 && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 1 || entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 2)) {
			return true;
		}
		return false;
	}
}
