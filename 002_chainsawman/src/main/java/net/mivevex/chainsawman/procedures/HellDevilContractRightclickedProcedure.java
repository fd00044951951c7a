/*
 * On right-click, a player whose variables allow contract use and who is not sneaking triggers the
 * hell hand spawn procedure.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HellDevilContractRightclickedProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		Entity targetedEntity = null;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).canUseContract) {
			// A sneaking right-click has no effect.
			if (entity.isShiftKeyDown()) {
			} else {
				SpawnhellhandProcedure.execute(world, entity, itemstack);
			}
		}
	}
}
