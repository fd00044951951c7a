/*
 * Rare, fire-resistant single-stack item with two hooks. Right-click sends the level, the player's
 * position, the player and the held stack to one procedure. Every inventory tick sends the holder
 * and the stack to another.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.FamineDevilContractItemInInventoryTickProcedure;
import net.mivevex.chainsawman.procedures.FamineDevilContractRightclickedProcedure;

public class FamineDevilContractItem extends Item {
	public FamineDevilContractItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.RARE));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The stack in the default pass result is the one in hand, so any change the procedure
		// makes to it lands on the held item. This runs once on each side.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		FamineDevilContractRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity, ar.getObject());
		return ar;
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		// Runs from any inventory slot, with no selected or side check.
		FamineDevilContractItemInInventoryTickProcedure.execute(entity, itemstack);
	}
}
