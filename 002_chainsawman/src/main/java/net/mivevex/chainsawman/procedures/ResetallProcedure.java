/*
 * Frees all five hybrid slots in the world-wide map variables by setting each occupied flag to
 * false, marks those variables for syncing, and tells a player in chat from the server side. It
 * leaves isPochitaTamed and every player's csm_devil value untouched, so the players holding those
 * forms keep them.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetallProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		ChainsawmanModVariables.MapVariables.get(world).isChainsawOccupied = false;
		ChainsawmanModVariables.MapVariables.get(world).isBombOccupied = false;
		ChainsawmanModVariables.MapVariables.get(world).isCrossbowOccupied = false;
		ChainsawmanModVariables.MapVariables.get(world).isKatanaOccupied = false;
		ChainsawmanModVariables.MapVariables.get(world).isFlameOccupied = false;
		ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("[DEBUG] All Occupied Hybrids have been reseted (global_map).")), false);
	}
}
