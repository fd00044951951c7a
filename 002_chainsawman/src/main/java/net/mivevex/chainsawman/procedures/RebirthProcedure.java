/*
 * Calls four reset procedures in order and then writes its own values. Because these writes come
 * last, they override anything those procedures set in the same fields.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class RebirthProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		ResetglobalDevilDecisionProcedure.execute(world, entity);
		ResetHybridMovesProcedure.execute(entity);
		ResetfiendforrebirthProcedure.execute(world, entity);
		AdminresetcurseusesRightclickedProcedure.execute(entity);
		{
			// Race 3 is one of the values the threat trace item treats as a threat player and
			// rates HIGH.
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csm_race = 3;
			_vars.collapsed = false;
			_vars.isOnPublicSafety = true;
			_vars.publicsafety_invite = true;
			_vars.markSyncDirty();
		}
	}
}
