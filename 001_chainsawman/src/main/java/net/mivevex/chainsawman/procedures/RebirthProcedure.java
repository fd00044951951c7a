/*
 * Runs four reset procedures on the entity, then rewrites its player variables: race 3, collapsed
 * cleared, and both public safety flags set.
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
		ResetfiendRightclickedProcedure.execute(entity);
		AdminresetcurseusesRightclickedProcedure.execute(entity);
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			// 3 is the race that state 3 of the public safety state command assigns, and the one
			// its other states reset to 0.
			_vars.csm_race = 3;
			_vars.collapsed = false;
			_vars.isOnPublicSafety = true;
			_vars.publicsafety_invite = true;
			_vars.markSyncDirty();
		}
	}
}
