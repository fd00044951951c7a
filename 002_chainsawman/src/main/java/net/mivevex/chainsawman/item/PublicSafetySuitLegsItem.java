/*
 * Leggings armor item on a light material that gives 2 defense in the leg slot. It is textured by
 * its own layer id.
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

public abstract class PublicSafetySuitLegsItem extends ArmorItem {
	/**
	 * Values are 0 boots, 2 leggings, 3 chest, 1 helmet and 3 body. The leggings subclass uses
	 * only the 2. Enchantability is 9, there is no repair ingredient, and there is no toughness or
	 * knockback resistance.
	 */
	public static final Holder<ArmorMaterial> ARMOR_MATERIAL = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 0, ArmorItem.Type.LEGGINGS, 2, ArmorItem.Type.CHESTPLATE, 3, ArmorItem.Type.HELMET, 1, ArmorItem.Type.BODY, 3), 9,
			SoundEvents.ARMOR_EQUIP_GENERIC, () -> Ingredient.of(), List.of(new ArmorMaterial.Layer(ResourceLocation.parse("chainsawman:public_safety_suit_legs"))), 0f, 0f));

	public PublicSafetySuitLegsItem(ArmorItem.Type type, Item.Properties properties) {
		super(ARMOR_MATERIAL, type, properties);
	}

	public static class Leggings extends PublicSafetySuitLegsItem {
		public Leggings() {
			// Leggings base 15 × 25 gives 375 durability.
			super(ArmorItem.Type.LEGGINGS, new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(25)));
		}
	}
}
