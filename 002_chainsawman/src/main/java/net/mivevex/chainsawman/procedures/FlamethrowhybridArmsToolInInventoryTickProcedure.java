/*
 * Removes the hybrid arms item from a player's inventory, including the crafting grid, whenever
 * the player's PlayerVariables say that item should not be held: either csm_devil is 5 but the
 * player is not transformed, or csm_devil is some other value.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class FlamethrowhybridArmsToolInInventoryTickProcedure {
	public static void execute(Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		// The first case needs csm_devil to be 5 and csm_transformed to be false. It is skipped
		// only when isTransforming and isDestransforming are both true at once.
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 5)
				&& !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isTransforming && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isDestransforming)) {
			if (entity instanceof Player _player)
				_player.getInventory().clearOrCountMatchingItems(p -> itemstack.getItem() == p.getItem(), 64, _player.inventoryMenu.getCraftSlots());
		}
		// The second case runs whatever the transformed flags are, so any csm_devil other than 5,
		// such as 0 or 3, strips the item every tick it is checked.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) != 5.0 && entity instanceof Player _player)
			_player.getInventory().clearOrCountMatchingItems(p -> itemstack.getItem() == p.getItem(), 64, _player.inventoryMenu.getCraftSlots());
	}
}
