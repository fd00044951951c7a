// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

// Vanilla tags of the fluid registry that the mod names.
public final class FluidTags {
	public static final TagKey<Fluid> LAVA = create(ResourceLocation.withDefaultNamespace("lava"));
	public static final TagKey<Fluid> WATER = create(ResourceLocation.withDefaultNamespace("water"));

	private FluidTags() {
	}

	public static TagKey<Fluid> create(ResourceLocation id) {
		return TagKey.create(Registries.FLUID, id);
	}
}
