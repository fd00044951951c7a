/*
 * Checks only the player's head slot, armour index 3. Any item there other than the listed fiend
 * helmets is moved into the inventory, or dropped when the inventory has no room.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;

/**
 * A fiend's head is its own: helmets other than the fiend's go back into the inventory.
 */
public class RemovearmorfiendProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player _player))
			return;
		ItemStack worn = _player.getInventory().armor.get(3);
		// An empty slot or any of the listed horns, spikes, halo, shark heads or war eyes ends the
		// check with nothing moved; control eyes are not listed, so they come off.
		if (worn.isEmpty() || worn.is(ChainsawmanModItems.BLOOD_HORN_NORMAL_HELMET.get()) || worn.is(ChainsawmanModItems.BLOOD_HORN_LOW_HELMET.get())
				|| worn.is(ChainsawmanModItems.BLOOD_HORN_HIGH_HELMET.get()) || worn.is(ChainsawmanModItems.BLOOD_SPIKES_HELMET.get())
				|| worn.is(ChainsawmanModItems.ANGEL_HALO_HELMET.get()) || worn.is(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get())
				|| worn.is(ChainsawmanModItems.SHARK_HEAD_HELMET.get()) || worn.is(ChainsawmanModItems.WAR_EYES_1_HELMET.get())
				|| worn.is(ChainsawmanModItems.WAR_EYES_2_HELMET.get()) || worn.is(ChainsawmanModItems.WAR_EYES_3_HELMET.get())
				|| worn.is(ChainsawmanModItems.WAR_EYES_4_HELMET.get()))
			return;
		_player.getInventory().armor.set(3, ItemStack.EMPTY);
		// add returns false when no slot takes the item, and the stack is then dropped at the
		// player instead.
		if (!_player.getInventory().add(worn))
			_player.drop(worn, false);
	}
}
