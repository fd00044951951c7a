/*
 * Puts the control-eyes helmet picked by the player's eyeType into the head slot, overwriting
 * whatever was there without giving it back.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetControlEyesProcedure {
	public static void execute(Entity entity) {
		if (!(entity instanceof Player _player))
			return;
		// eyeType 1 to 4 picks the eyes; anything else shows the first.
		double eyeType = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).eyeType;
		ItemStack eyes = new ItemStack(eyeType == 2 ? ChainsawmanModItems.CONTROL_EYES_2_HELMET.get()
				: eyeType == 3 ? ChainsawmanModItems.CONTROL_EYES_3_HELMET.get() : eyeType == 4 ? ChainsawmanModItems.CONTROL_EYES_4_HELMET.get() : ChainsawmanModItems.CONTROL_EYES_1_HELMET.get());
		// Items are compared, not stacks, so the slot is rewritten only when the eye type changed;
		// e.g. eyeType 3 over eyes 1 swaps them, while eyes 3 stay as they are.
		if (_player.getInventory().armor.get(3).getItem() != eyes.getItem()) {
			_player.getInventory().armor.set(3, eyes);
			_player.getInventory().setChanged();
		}
	}
}
