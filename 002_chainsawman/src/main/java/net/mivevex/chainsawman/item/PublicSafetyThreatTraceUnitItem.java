/*
 * Single-stack item with default rarity. On use, it hands the world, the player and the held stack
 * to a procedure after the vanilla use result is taken.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.PublicSafetyThreatTraceUnitRightclickedProcedure;

public class PublicSafetyThreatTraceUnitItem extends Item {
	public PublicSafetyThreatTraceUnitItem() {
		super(new Item.Properties().stacksTo(1));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The result is returned untouched, so the game sees the vanilla outcome while the
		// procedure adds its own effects.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		PublicSafetyThreatTraceUnitRightclickedProcedure.execute(world, entity, ar.getObject());
		return ar;
	}
}
