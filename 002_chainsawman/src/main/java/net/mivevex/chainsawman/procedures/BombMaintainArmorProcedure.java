/*
 * Keeps a transformed player's Bomb form armour on. When the chest slot holds neither of the two
 * bomb chestplates, or the legs slot lacks the bomb leggings, the missing piece and the
 * "chainsawman:hybriditems" tag are passed to RemoveArmorOnTransformProcedure.wear.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BombMaintainArmorProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Non-players and untransformed players are left alone; armour index 2 is the chest slot
		// and index 1 the legs.
		if (entity instanceof Player _player && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
			if (_player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.BOMB_DEVIL_BODY_CHESTPLATE.get()
					&& _player.getInventory().armor.get(2).getItem() != ChainsawmanModItems.BOMB_DEVIL_BODY_ALEX_CHESTPLATE.get())
				RemoveArmorOnTransformProcedure.wear(_player, 2, new ItemStack(ChainsawmanModItems.BOMB_DEVIL_BODY_CHESTPLATE.get()), ItemTags.create(ResourceLocation.parse("chainsawman:hybriditems")));
			if (_player.getInventory().armor.get(1).getItem() != ChainsawmanModItems.BOMB_DEVIL_LEGS_LEGGINGS.get())
				RemoveArmorOnTransformProcedure.wear(_player, 1, new ItemStack(ChainsawmanModItems.BOMB_DEVIL_LEGS_LEGGINGS.get()), ItemTags.create(ResourceLocation.parse("chainsawman:hybriditems")));
		}
	}
}
