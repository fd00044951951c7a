/*
 * Keeps a player's head slot showing the blood horn helmet that matches the current blood amount,
 * but leaves a worn blood spikes helmet alone.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BloodfiendhornsProcedure {
	public static void execute(Entity entity) {
		if (!(entity instanceof Player _player))
			return;
		// The horns grow with the blood: high from 70, normal from 30, low below.
		double blood = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar;
		ItemStack horns = new ItemStack(blood >= 70 ? ChainsawmanModItems.BLOOD_HORN_HIGH_HELMET.get() : blood >= 30 ? ChainsawmanModItems.BLOOD_HORN_NORMAL_HELMET.get() : ChainsawmanModItems.BLOOD_HORN_LOW_HELMET.get());
		// The slot is replaced only when it holds a different item. For example, blood 45 picks
		// the normal horns, and nothing changes if those are already worn.
		if (_player.getInventory().armor.get(3).getItem() != horns.getItem() && !_player.getInventory().armor.get(3).is(ChainsawmanModItems.BLOOD_SPIKES_HELMET.get())) {
			_player.getInventory().armor.set(3, horns);
			_player.getInventory().setChanged();
		}
	}
}
