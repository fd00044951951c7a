// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

// An armour material: defence per piece, enchantability, equip sound, repair, texture layers.
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
		Supplier<Ingredient> repairIngredient, List<ArmorMaterial.Layer> layers, float toughness, float knockbackResistance) {

	public int getDefense(ArmorItem.Type type) {
		return defense.getOrDefault(type, 0);
	}

	// One texture layer of the armour: textures/models/armor/<name>_layer_1|2.png.
	public static final class Layer {
		/**
		 * Unlike the game's Layer, this one exposes no texture or dyeable accessors.
		 */
		private final ResourceLocation assetName;
		private final String suffix;
		private final boolean dyeable;

		public Layer(ResourceLocation assetName) {
			this(assetName, "", false);
		}

		public Layer(ResourceLocation assetName, String suffix, boolean dyeable) {
			this.assetName = assetName;
			this.suffix = suffix;
			this.dyeable = dyeable;
		}

	}
}
