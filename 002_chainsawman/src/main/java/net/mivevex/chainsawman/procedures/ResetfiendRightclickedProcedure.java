/*
 * Returns the entity to race 0 and devil 0, clears the warfiend possession flag, resets the hybrid
 * move selection, and strips every active mob effect from a living entity.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetfiendRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csm_race = 0;
			_vars.csm_devil = 0;
			_vars.warfiendPossessed = false;
			_vars.markSyncDirty();
		}
		ResetHybridMovesProcedure.execute(entity);
		if (entity instanceof LivingEntity _entity)
			_entity.removeAllEffects();
	}
}
