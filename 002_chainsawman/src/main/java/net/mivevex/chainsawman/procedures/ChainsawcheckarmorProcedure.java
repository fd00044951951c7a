/*
 * Restores the head and chest pieces of a transformed player who is not in ChainsawFullForm. A
 * missing piece is handed, with the "chainsawman:chainsaw_armor" tag, to
 * RemoveArmorOnTransformProcedure.wear.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Each tick of the chainsaw form: puts the chainsaw head and arms back if anything took them off.
 */
public class ChainsawcheckarmorProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Non-players, players in the full form and untransformed players return at once, so
		// full-form armour is never touched here.
		if (!(entity instanceof Player _player) || entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm
				|| !entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed)
			return;
		// Either head variant counts as worn. When neither is in index 3, the plain
		// CHAINSAW_MAN_HEAD_HELMET is put back, never the _1 variant. The chest at index 2 follows
		// the same rule with the two arms chestplates.
		if (_player.getInventory().armor.get(3).getItem() != ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get()
				&& _player.getInventory().armor.get(3).getItem() != ChainsawmanModItems.CHAINSAW_MAN_HEAD_1_HELMET.get())
			RemoveArmorOnTransformProcedure.wear(_player, 3, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_HEAD_HELMET.get()), ItemTags.create(ResourceLocation.parse("chainsawman:chainsaw_armor")));
		if (_player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.CHAINSAW_MAN_ARMS_CHESTPLATE.get()
				&& _player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.CHAINSAW_MAN_ARMS_1_CHESTPLATE.get())
			RemoveArmorOnTransformProcedure.wear(_player, 2, new ItemStack(ChainsawmanModItems.CHAINSAW_MAN_ARMS_CHESTPLATE.get()), ItemTags.create(ResourceLocation.parse("chainsawman:chainsaw_armor")));
	}
}
