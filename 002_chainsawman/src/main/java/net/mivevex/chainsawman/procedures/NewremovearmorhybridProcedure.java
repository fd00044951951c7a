/*
 * Scans a player's four armour slots and empties any slot that holds one of the listed
 * transformation pieces. It acts only when the player is neither transformed nor in a nonzero form
 * state. The pieces are deleted outright, not returned to the inventory.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Clears form pieces that stay on an untransformed hybrid, e.g. after a revert was cut short.
 */
public class NewremovearmorhybridProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// A nonzero csmFormState, such as the 2 that the Pochita expiry sets, leaves the armour
		// alone until the state returns to 0.
		if (!(entity instanceof Player _player) || entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed
				|| entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState != 0)
			return;
		for (int i = 0; i < 4; i++) {
			ItemStack worn = _player.getInventory().armor.get(i);
			// Items missing from this list, including the player's own armour, stay worn, so any
			// new form piece must be added here to be cleared.
			if (worn.is(ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get()) || worn.is(ChainsawmanModItems.CHAINSAW_MAN_HEAD_1_HELMET.get())
					|| worn.is(ChainsawmanModItems.CHAINSAW_MAN_ARMS_CHESTPLATE.get()) || worn.is(ChainsawmanModItems.CHAINSAW_MAN_ARMS_1_CHESTPLATE.get())
					|| worn.is(ChainsawmanModItems.BOMB_DEVIL_BODY_CHESTPLATE.get()) || worn.is(ChainsawmanModItems.BOMB_DEVIL_BODY_ALEX_CHESTPLATE.get())
					|| worn.is(ChainsawmanModItems.BOMB_DEVIL_LEGS_LEGGINGS.get()) || worn.is(ChainsawmanModItems.CROSSBOW_HYBRID_HEAD_HELMET.get())
					|| worn.is(ChainsawmanModItems.CROSSBOW_HYBRID_ARM_CHESTPLATE.get()) || worn.is(ChainsawmanModItems.KATANA_MAN_HEAD.get())
					|| worn.is(ChainsawmanModItems.KATANA_MANARMS_ALEX_CHESTPLATE.get()) || worn.is(ChainsawmanModItems.FLAMETHROWER_HEAD.get())
					|| worn.is(ChainsawmanModItems.FLAMETHROW_ARMS_CHESTPLATE.get()) || worn.is(ChainsawmanModItems.TESTEREZEOBJ.get()))
				_player.getInventory().armor.set(i, ItemStack.EMPTY);
		}
	}
}
