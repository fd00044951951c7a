// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

// The game's armour materials.
public final class ArmorMaterials {
	public static final Holder<ArmorMaterial> LEATHER = make("leather", 1, 3, 2, 1, 15, 0.0F, 0.0F, () -> Ingredient.of(Items.LEATHER));
	public static final Holder<ArmorMaterial> CHAIN = make("chainmail", 1, 5, 4, 2, 12, 0.0F, 0.0F, () -> Ingredient.of(Items.IRON_INGOT));
	public static final Holder<ArmorMaterial> IRON = make("iron", 2, 6, 5, 2, 9, 0.0F, 0.0F, () -> Ingredient.of(Items.IRON_INGOT));
	public static final Holder<ArmorMaterial> GOLD = make("gold", 2, 5, 3, 1, 25, 0.0F, 0.0F, () -> Ingredient.of(Items.GOLD_INGOT));
	public static final Holder<ArmorMaterial> DIAMOND = make("diamond", 3, 8, 6, 3, 10, 2.0F, 0.0F, () -> Ingredient.of(Items.DIAMOND));
	public static final Holder<ArmorMaterial> NETHERITE = make("netherite", 3, 8, 6, 3, 15, 3.0F, 0.1F, () -> Ingredient.of(Items.NETHERITE_INGOT));

	private ArmorMaterials() {
	}

	/**
	 * Every material here gets a null equip sound and a body armour value equal to its chestplate
	 * value, unlike the game, which gives each material its own sound and diamond body armour 11.
	 */
	private static Holder<ArmorMaterial> make(String name, int helmet, int chest, int legs, int boots, int enchantment, float toughness, float knockback, Supplier<Ingredient> repair) {
		EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
		defense.put(ArmorItem.Type.HELMET, helmet);
		defense.put(ArmorItem.Type.CHESTPLATE, chest);
		defense.put(ArmorItem.Type.LEGGINGS, legs);
		defense.put(ArmorItem.Type.BOOTS, boots);
		defense.put(ArmorItem.Type.BODY, chest);
		return Holder.direct(new ArmorMaterial(defense, enchantment, null, repair, List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace(name))), toughness, knockback));
	}
}
