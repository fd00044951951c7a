/*
 * Frees the world-wide occupancy flag for the devil form this entity holds, chosen by its
 * csm_devil value, and marks the map variables for syncing. The entity's own csm_devil value is
 * not changed. At most one of the five checks can match a given value, and any other value changes
 * nothing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetglobalDevilDecisionProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 1) {
			ChainsawmanModVariables.MapVariables.get(world).isChainsawOccupied = false;
			// Value 1 is the only case that also clears isPochitaTamed alongside its occupancy
			// flag.
			ChainsawmanModVariables.MapVariables.get(world).isPochitaTamed = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 2) {
			ChainsawmanModVariables.MapVariables.get(world).isBombOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 3) {
			ChainsawmanModVariables.MapVariables.get(world).isCrossbowOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 4) {
			ChainsawmanModVariables.MapVariables.get(world).isKatanaOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 5) {
			ChainsawmanModVariables.MapVariables.get(world).isFlameOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
	}
}
