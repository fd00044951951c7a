/*
 * On each tick the chestplate is worn, it is purged from a player's inventory unless they are
 * transformed with csm_devil 2 or flagged as both transforming and destransforming. Any durability
 * damage is then reset to zero.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BombDevilBodyChestplateTickEventProcedure {
	public static void execute(Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		if ((!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed || (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 2)
				&& !((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).isTransforming && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).isDestransforming)) {
			if (entity instanceof Player _player) {
				ItemStack _setstack1 = itemstack;
				ItemStack _stkToRemove1 = _setstack1;
				// Matches by item type, so up to 64 items of that type are removed across the
				// inventory and crafting grid, not just this stack.
				_player.getInventory().clearOrCountMatchingItems(p -> _stkToRemove1.getItem() == p.getItem(), 64, _player.inventoryMenu.getCraftSlots());
			}
		}
		if (itemstack.getDamageValue() > 0) {
			itemstack.setDamageValue(0);
		}
	}
}
