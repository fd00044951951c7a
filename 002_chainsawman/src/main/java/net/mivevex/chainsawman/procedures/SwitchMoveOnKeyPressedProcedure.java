/*
 * Cycles a player's selected move slot through 1, 2 and 3 on each key press, then shows the chosen
 * move's name in the action bar. The slot is stored in the synced player variables, and entities
 * whose csm_race is 0 are left unchanged.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SwitchMoveOnKeyPressedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race != 0) {
			// Values below 3 go up by one, and 3 or anything higher wraps to 1, so 0 becomes 1 and
			// 3 becomes 1.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove < 3) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.SwitchMove = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove + 1;
					// markSyncDirty flags the changed variables so they are sent to the client.
					_vars.markSyncDirty();
				}
			} else {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.SwitchMove = 1;
					_vars.markSyncDirty();
				}
			}
			// Reads the slot again after the update, so exactly one of the three blocks below
			// matches. The message is CurrentHybridTag followed directly by the move name, shown
			// as an overlay rather than in chat, and sent only from the server side.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 1) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(
							Component.literal((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).CurrentHybridTag + (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SelectedMove1), true);
			}
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 2) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(
							Component.literal((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).CurrentHybridTag + (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SelectedMove2), true);
			}
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SwitchMove == 3) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(
							Component.literal((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).CurrentHybridTag + (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).SelectedMove3), true);
			}
		}
	}
}
