/*
 * Epic-rarity, fire-resistant, single-stack item whose right-click hands the held stack, the tag
 * "crossbow" and the number 3 to the shared hybrid-heart procedure.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.HybridHeartRightclickedProcedure;

public class CrossbowHeartItem extends Item {
	public CrossbowHeartItem() {
		super(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The default use returns a pass result holding the stack in hand, so the procedure works
		// on that same held stack object.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		HybridHeartRightclickedProcedure.execute(world, entity, ar.getObject(), "crossbow", 3);
		return ar;
	}
}
