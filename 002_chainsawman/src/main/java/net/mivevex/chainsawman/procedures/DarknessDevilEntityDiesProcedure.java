/*
 * On the server, clears the world-wide flag recording that the darkness devil has spawned.
 * Variables are marked for sync only when the flag was actually set.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public final class DarknessDevilEntityDiesProcedure {
	private DarknessDevilEntityDiesProcedure() {
	}

	public static void execute(LevelAccessor world) {
		if (!(world instanceof ServerLevel level))
			return;

		ChainsawmanModVariables.MapVariables variables = ChainsawmanModVariables.MapVariables.get(level);
		if (!variables.doDarknessDevilSpawned)
			return;

		variables.doDarknessDevilSpawned = false;
		variables.markSyncDirty();
	}
}
