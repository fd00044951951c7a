package net.mivevex.chainsawman.procedures;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

/**
 * Takes off whatever armour the player wears into the inventory (or drops it when full), so the
 * form's pieces can be put on.
 */
public class RemoveArmorOnTransformProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player _player))
			return;
		// Armour slots 0 to 3 run from feet to head. Each piece is cleared from its slot before it
		// is given back, so it is never in two places.
		for (int i = 0; i < 4; i++) {
			ItemStack worn = _player.getInventory().armor.get(i);
			if (worn.isEmpty())
				continue;
			_player.getInventory().armor.set(i, ItemStack.EMPTY);
			if (!_player.getInventory().add(worn))
				_player.drop(worn, false);
		}
		_player.getInventory().setChanged();
	}

	/** Puts a form piece into an armour slot; what was worn there goes back unless it is a piece of the form too. */
	public static void wear(Player player, int slot, ItemStack piece, TagKey<Item> formPieces) {
		ItemStack worn = player.getInventory().armor.get(slot);
		player.getInventory().armor.set(slot, piece);
		// Form pieces are not handed back, so trading one form piece for another puts no copy in
		// the inventory.
		if (!worn.is(formPieces))
			giveBack(player, worn);
	}

	/** Puts an item that a form piece replaces in the hand into the inventory, or drops it when full. */
	public static void giveBack(LivingEntity entity, ItemStack held) {
		// Empty stacks and client-side calls do nothing, so only the server hands items out.
		if (held.isEmpty() || entity.level().isClientSide())
			return;
		// A non-player has no inventory, so the item drops where it stands.
		if (!(entity instanceof Player _player))
			entity.spawnAtLocation(held);
		else if (!_player.getInventory().add(held))
			_player.drop(held, false);
	}
}
