// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// The game's biome keys; each biome is registered in the biome registry.
public final class Biomes {
	public static final ResourceKey<Biome> PLAINS = register("plains", new Biome(0.8F, true));
	public static final ResourceKey<Biome> SUNFLOWER_PLAINS = register("sunflower_plains", new Biome(0.8F, true));
	public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains", new Biome(0.0F, true));
	public static final ResourceKey<Biome> FOREST = register("forest", new Biome(0.7F, true));
	public static final ResourceKey<Biome> BIRCH_FOREST = register("birch_forest", new Biome(0.6F, true));
	public static final ResourceKey<Biome> DARK_FOREST = register("dark_forest", new Biome(0.7F, true));
	public static final ResourceKey<Biome> TAIGA = register("taiga", new Biome(0.25F, true));
	public static final ResourceKey<Biome> SNOWY_TAIGA = register("snowy_taiga", new Biome(-0.5F, true));
	public static final ResourceKey<Biome> JUNGLE = register("jungle", new Biome(0.95F, true));
	public static final ResourceKey<Biome> SWAMP = register("swamp", new Biome(0.8F, true));
	public static final ResourceKey<Biome> DESERT = register("desert", new Biome(2.0F, false));
	public static final ResourceKey<Biome> SAVANNA = register("savanna", new Biome(2.0F, false));
	public static final ResourceKey<Biome> BADLANDS = register("badlands", new Biome(2.0F, false));
	public static final ResourceKey<Biome> BEACH = register("beach", new Biome(0.8F, true));
	public static final ResourceKey<Biome> SNOWY_BEACH = register("snowy_beach", new Biome(0.05F, true));
	public static final ResourceKey<Biome> OCEAN = register("ocean", new Biome(0.5F, true));
	public static final ResourceKey<Biome> RIVER = register("river", new Biome(0.5F, true));
	public static final ResourceKey<Biome> MUSHROOM_FIELDS = register("mushroom_fields", new Biome(0.9F, true));
	public static final ResourceKey<Biome> MEADOW = register("meadow", new Biome(0.5F, true));
	public static final ResourceKey<Biome> CHERRY_GROVE = register("cherry_grove", new Biome(0.5F, true));
	public static final ResourceKey<Biome> DEEP_DARK = register("deep_dark", new Biome(0.8F, true));
	public static final ResourceKey<Biome> DRIPSTONE_CAVES = register("dripstone_caves", new Biome(0.8F, true));
	public static final ResourceKey<Biome> LUSH_CAVES = register("lush_caves", new Biome(0.5F, true));
	public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes", new Biome(2.0F, false));
	public static final ResourceKey<Biome> SOUL_SAND_VALLEY = register("soul_sand_valley", new Biome(2.0F, false));
	public static final ResourceKey<Biome> CRIMSON_FOREST = register("crimson_forest", new Biome(2.0F, false));
	public static final ResourceKey<Biome> WARPED_FOREST = register("warped_forest", new Biome(2.0F, false));
	public static final ResourceKey<Biome> BASALT_DELTAS = register("basalt_deltas", new Biome(2.0F, false));
	public static final ResourceKey<Biome> THE_END = register("the_end", new Biome(0.5F, false));
	public static final ResourceKey<Biome> END_HIGHLANDS = register("end_highlands", new Biome(0.5F, false));

	private Biomes() {
	}

	/**
	 * The game's Biomes holds only keys, and biome values come from data into the level's
	 * registry; here each value, with just a base temperature and rain flag, is put in a built-in
	 * registry when the class loads.
	 */
	private static ResourceKey<Biome> register(String name, Biome biome) {
		ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
		Registry.register(BuiltInRegistries.byKey(Registries.BIOME), key, biome);
		return key;
	}
}
