// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

// Vanilla tags of the biome registry that the mod names.
public final class BiomeTags {
	public static final TagKey<Biome> IS_BEACH = create(ResourceLocation.withDefaultNamespace("is_beach"));

	private BiomeTags() {
	}

	public static TagKey<Biome> create(ResourceLocation id) {
		return TagKey.create(Registries.BIOME, id);
	}
}
