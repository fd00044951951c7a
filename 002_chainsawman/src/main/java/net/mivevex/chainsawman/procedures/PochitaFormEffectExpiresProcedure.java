/*
 * Clears ChainsawFullForm when the Pochita form's effect ends and, if the player is still
 * transformed, sets csmFormState to 2.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PochitaFormEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Pochita form is the chainsaw full form; it ends as a normal revert.
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		_vars.ChainsawFullForm = false;
		_vars.markSyncDirty();
		// An untransformed player keeps its state, and a state already at 2 is not marked for sync
		// a second time.
		if (_vars.csm_transformed && _vars.csmFormState != 2) {
			_vars.csmFormState = 2;
			_vars.markSyncDirty();
		}
	}
}
