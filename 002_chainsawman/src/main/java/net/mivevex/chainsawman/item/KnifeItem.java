/*
 * Light sword item with its own tier. On use, it forwards the world, the player's position, the
 * player and the held stack to a procedure. The tier sets 500 uses, mining speed 4, no damage
 * bonus, iron-level drop limits, enchantability 2 and no repair material.
 */
package net.mivevex.chainsawman.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.mivevex.chainsawman.procedures.KnifeRightclickedProcedure;

public class KnifeItem extends SwordItem {
	private static final Tier TOOL_TIER = new Tier() {
		@Override
		public int getUses() {
			return 500;
		}

		@Override
		public float getSpeed() {
			return 4f;
		}

		@Override
		public float getAttackDamageBonus() {
			return 0;
		}

		@Override
		public TagKey<Block> getIncorrectBlocksForDrops() {
			return BlockTags.INCORRECT_FOR_IRON_TOOL;
		}

		@Override
		public int getEnchantmentValue() {
			return 2;
		}

		@Override
		public Ingredient getRepairIngredient() {
			return Ingredient.of();
		}
	};

	public KnifeItem() {
		// Damage is 1 base + 3 + 0 = 4. Speed is 4 - 1.6 = 2.4 swings per second, faster than the
		// 1.8 of the katana-style swords.
		super(TOOL_TIER, new Item.Properties().attributes(SwordItem.createAttributes(TOOL_TIER, 3f, -1.6f)));
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
		// The vanilla result is computed first and returned unchanged, so the procedure only adds
		// side effects. The stack passed is the one from that result.
		InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
		KnifeRightclickedProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity, ar.getObject());
		return ar;
	}
}
