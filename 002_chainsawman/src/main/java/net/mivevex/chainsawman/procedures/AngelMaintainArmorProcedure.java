/*
 * Keeps a player's head slot holding the angel halo and the chest slot holding one of the three
 * angel wing chestplates, replacing whatever else is there. Non-players are ignored.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModItems;

public class AngelMaintainArmorProcedure {
	public static void execute(Entity entity) {
		if (!(entity instanceof Player _player))
			return;
		// The halo and wings stay on the angel fiend; the wing variants set by the moves are kept.
		if (_player.getInventory().armor.get(3).getItem() != ChainsawmanModItems.ANGEL_HALO_HELMET.get())
			_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.ANGEL_HALO_HELMET.get()));
		// Index 2 is the chest slot. Any of the three wing items counts as worn, and anything
		// else, an empty slot included, is overwritten with the normal wings.
		if (_player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.ANGEL_WING_NORMAL_CHESTPLATE.get()
				&& _player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.ANGEL_WING_FLY_CHESTPLATE.get()
				&& _player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.ANGEL_WING_BLOCK_CHESTPLATE.get())
			_player.getInventory().armor.set(2, new ItemStack(ChainsawmanModItems.ANGEL_WING_NORMAL_CHESTPLATE.get()));
	}
}
