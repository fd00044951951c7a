// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

// The game's tool materials.
public enum Tiers implements Tier {
	/**
	 * Wooden tools take the empty ingredient here, so nothing repairs them, unlike the game, where
	 * planks do.
	 */
	WOOD("incorrect_for_wooden_tool", 59, 2.0F, 0.0F, 15, Ingredient::of),
	/**
	 * Only cobblestone repairs stone tools here, where the game accepts any stone tool material.
	 */
	STONE("incorrect_for_stone_tool", 131, 4.0F, 1.0F, 5, () -> Ingredient.of(Items.COBBLESTONE)),
	IRON("incorrect_for_iron_tool", 250, 6.0F, 2.0F, 14, () -> Ingredient.of(Items.IRON_INGOT)),
	DIAMOND("incorrect_for_diamond_tool", 1561, 8.0F, 3.0F, 10, () -> Ingredient.of(Items.DIAMOND)),
	GOLD("incorrect_for_gold_tool", 32, 12.0F, 0.0F, 22, () -> Ingredient.of(Items.GOLD_INGOT)),
	NETHERITE("incorrect_for_netherite_tool", 2031, 9.0F, 4.0F, 15, () -> Ingredient.of(Items.NETHERITE_INGOT));

	private final TagKey<Block> incorrect;
	private final int uses;
	private final float speed;
	private final float damage;
	private final int enchantmentValue;
	private final Supplier<Ingredient> repair;

	Tiers(String incorrect, int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repair) {
		this.incorrect = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(incorrect));
		this.uses = uses;
		this.speed = speed;
		this.damage = damage;
		this.enchantmentValue = enchantmentValue;
		this.repair = repair;
	}

	@Override
	public int getUses() {
		return uses;
	}

	@Override
	public float getSpeed() {
		return speed;
	}

	@Override
	public float getAttackDamageBonus() {
		return damage;
	}

	@Override
	public TagKey<Block> getIncorrectBlocksForDrops() {
		return incorrect;
	}

	@Override
	public int getEnchantmentValue() {
		return enchantmentValue;
	}

	@Override
	public Ingredient getRepairIngredient() {
		return repair.get();
	}
}
