/*
 * Defines a helmet-only armor item on a directly held material with zero defense in every slot,
 * zero toughness and knockback resistance, enchantability 9 and no repair ingredient.
 */
package net.mivevex.chainsawman.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public abstract class BloodHornLowItem extends ArmorItem {
	/**
	 * With every entry 0 the worn helmet adds no armor points; the layer location resolves to the
	 * blood_horn_low_layer_1.png armor texture in the chainsawman namespace.
	 */
	public static final Holder<ArmorMaterial> ARMOR_MATERIAL = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 0, ArmorItem.Type.LEGGINGS, 0, ArmorItem.Type.CHESTPLATE, 0, ArmorItem.Type.HELMET, 0, ArmorItem.Type.BODY, 0), 9,
			SoundEvents.ARMOR_EQUIP_GENERIC, () -> Ingredient.of(), List.of(new ArmorMaterial.Layer(ResourceLocation.parse("chainsawman:blood_horn_low"))), 0f, 0f));

	public BloodHornLowItem(ArmorItem.Type type, Item.Properties properties) {
		super(ARMOR_MATERIAL, type, properties);
	}

	public static class Helmet extends BloodHornLowItem {
		public Helmet() {
			// Helmet durability is the helmet base of 11 times the multiplier 25, so 275.
			super(ArmorItem.Type.HELMET, new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(25)));
		}
	}
}
