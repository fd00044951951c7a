// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// The game's structure keys; each structure is registered in the structure registry.
public final class BuiltinStructures {
	public static final ResourceKey<Structure> VILLAGE_PLAINS = register("village_plains", true);
	public static final ResourceKey<Structure> VILLAGE_DESERT = register("village_desert", true);
	public static final ResourceKey<Structure> VILLAGE_SAVANNA = register("village_savanna", true);
	public static final ResourceKey<Structure> VILLAGE_SNOWY = register("village_snowy", true);
	public static final ResourceKey<Structure> VILLAGE_TAIGA = register("village_taiga", true);
	public static final ResourceKey<Structure> DESERT_PYRAMID = register("desert_pyramid", false);
	public static final ResourceKey<Structure> JUNGLE_TEMPLE = register("jungle_temple", false);
	public static final ResourceKey<Structure> TRAIL_RUINS = register("trail_ruins", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_STANDARD = register("ruined_portal", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_DESERT = register("ruined_portal_desert", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_JUNGLE = register("ruined_portal_jungle", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_SWAMP = register("ruined_portal_swamp", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_MOUNTAIN = register("ruined_portal_mountain", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_OCEAN = register("ruined_portal_ocean", false);
	public static final ResourceKey<Structure> RUINED_PORTAL_NETHER = register("ruined_portal_nether", false);
	public static final ResourceKey<Structure> PILLAGER_OUTPOST = register("pillager_outpost", false);
	public static final ResourceKey<Structure> MINESHAFT = register("mineshaft", false);
	public static final ResourceKey<Structure> STRONGHOLD = register("stronghold", false);
	public static final ResourceKey<Structure> ANCIENT_CITY = register("ancient_city", false);
	public static final ResourceKey<Structure> FORTRESS = register("fortress", false);

	private BuiltinStructures() {
	}

	/**
	 * Registers a Structure as each key is made, unlike the game, where this class only creates
	 * keys and structures come from registry data; the village flag has no counterpart in the
	 * game's Structure.
	 */
	private static ResourceKey<Structure> register(String name, boolean village) {
		ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace(name));
		Registry.register(BuiltInRegistries.byKey(Registries.STRUCTURE), key, new Structure(village));
		return key;
	}
}
