// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The game's fluids; each is registered in BuiltInRegistries.FLUID.
public final class Fluids {
	public static final Fluid EMPTY = register("empty", new Fluid());
	public static final FlowingFluid FLOWING_WATER = register("flowing_water", new FlowingFluid(false));
	public static final FlowingFluid WATER = register("water", new FlowingFluid(true));
	public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new FlowingFluid(false));
	public static final FlowingFluid LAVA = register("lava", new FlowingFluid(true));

	static {
		WATER.pair(FLOWING_WATER);
		LAVA.pair(FLOWING_LAVA);
	}

	private Fluids() {
	}

	private static <T extends Fluid> T register(String name, T fluid) {
		return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
	}
}
