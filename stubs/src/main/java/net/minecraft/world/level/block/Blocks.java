// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

// The game's blocks that the mod names; each is registered in BuiltInRegistries.BLOCK.
public final class Blocks {
	public static final Block AIR = register("air", new Block(Properties.of().noCollission().air().replaceable()));
	public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	/**
	 * The game gives this block the metal sound, not stone.
	 */
	public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.STONE)));
	public static final Block GRANITE = register("granite", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block DIORITE = register("diorite", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block ANDESITE = register("andesite", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	/**
	 * The game gives grass block a strength of 0.6 and the grass sound.
	 */
	public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	/**
	 * The game gives mycelium a strength of 0.6 and the grass sound.
	 */
	public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	/**
	 * The game gives dirt path a strength of 0.65 and the grass sound.
	 */
	public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
	/**
	 * The game's cobblestone and mossy cobblestone have a hardness of 2.0, not 1.5.
	 */
	public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));
	public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.SAND)));
	public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.SAND)));
	/**
	 * The game gives suspicious gravel a strength of 0.25 and its own sound.
	 */
	public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.SAND)));
	public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
	public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
	public static final Block CUT_SANDSTONE = register("cut_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
	public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", new Block(Properties.of().strength(2.0F, 6.0F).sound(SoundType.STONE)));
	public static final Block RED_SANDSTONE = register("red_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
	public static final Block CHISELED_RED_SANDSTONE = register("chiseled_red_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
	public static final Block CUT_RED_SANDSTONE = register("cut_red_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
	public static final Block SMOOTH_RED_SANDSTONE = register("smooth_red_sandstone", new Block(Properties.of().strength(2.0F, 6.0F).sound(SoundType.STONE)));
	public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	/**
	 * The game's bricks have a hardness of 2.0, not 1.5.
	 */
	public static final Block BRICKS = register("bricks", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block MUD_BRICKS = register("mud_bricks", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	/**
	 * The game gives deepslate a hardness of 3.0 and cobbled deepslate 3.5, both with the
	 * deepslate sound.
	 */
	public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(Properties.of().strength(55.0F, 1200.0F).sound(SoundType.STONE)));
	public static final Block TUFF = register("tuff", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	/**
	 * The game gives calcite a strength of 0.75 and its own sound.
	 */
	public static final Block CALCITE = register("calcite", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	/**
	 * The game gives basalt and smooth basalt a strength of 1.25 and resistance of 4.2.
	 */
	public static final Block BASALT = register("basalt", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
	public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().strength(0.4F, 0.4F).sound(SoundType.NETHERRACK)));
	public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.NETHERRACK).lightLevel(s -> 3)));
	public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F, 1200.0F).sound(SoundType.STONE)));
	public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of().strength(50.0F, 1200.0F).sound(SoundType.STONE)));
	/**
	 * In the game the anchor's light follows its charge; here it gives no light.
	 */
	public static final Block RESPAWN_ANCHOR = register("respawn_anchor", new Block(Properties.of().strength(50.0F, 1200.0F).sound(SoundType.STONE)));
	public static final Block BLUE_TERRACOTTA = register("blue_terracotta", new Block(Properties.of().strength(1.25F, 4.2F).sound(SoundType.STONE)));
	/**
	 * Glass in the game is set with noOcclusion; here it is not.
	 */
	public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F, 0.3F).sound(SoundType.GLASS)));
	public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD)));
	public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().liquid().replaceable().strength(100.0F)));
	public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().liquid().replaceable().strength(100.0F).lightLevel(s -> 15)));
	public static final Block FIRE = register("fire", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS).lightLevel(s -> 15).replaceable()));
	public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS).lightLevel(s -> 10).replaceable()));
	/**
	 * The game's campfires give light only while lit; here they always do.
	 */
	public static final Block CAMPFIRE = register("campfire", new Block(Properties.of().strength(2.0F, 2.0F).sound(SoundType.WOOD).lightLevel(s -> 15)));
	public static final Block SOUL_CAMPFIRE = register("soul_campfire", new Block(Properties.of().strength(2.0F, 2.0F).sound(SoundType.WOOD).lightLevel(s -> 10)));
	public static final Block COBWEB = register("cobweb", new Block(Properties.of().noCollission().strength(4.0F).sound(SoundType.WOOL)));
	public static final Block WITHER_ROSE = register("wither_rose", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block CACTUS = register("cactus", new Block(Properties.of().strength(0.4F).sound(SoundType.WOOL)));
	public static final Block POWDER_SNOW = register("powder_snow", new Block(Properties.of().noCollission().strength(0.5F).sound(SoundType.POWDER_SNOW)));
	public static final Block TRIPWIRE = register("tripwire", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block TRIPWIRE_HOOK = register("tripwire_hook", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block LEVER = register("lever", new Block(Properties.of().noCollission().strength(0.5F).sound(SoundType.GRASS)));
	public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", new Block(Properties.of().noCollission().strength(0.5F).sound(SoundType.GRASS)));
	public static final Block TNT = register("tnt", new Block(Properties.of().strength(0.0F, 0.0F).sound(SoundType.GRASS)));
	public static final Block DISPENSER = register("dispenser", new Block(Properties.of().strength(3.5F, 3.5F).sound(SoundType.STONE)));
	public static final Block CHAIN = register("chain", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.CHAIN)));
	public static final Block PUMPKIN_STEM = register("pumpkin_stem", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block MELON_STEM = register("melon_stem", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block ATTACHED_PUMPKIN_STEM = register("attached_pumpkin_stem", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)));
	public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak().sound(SoundType.GRASS)));
	public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F).sound(SoundType.GRASS).noOcclusion()));
	public static final Block CRAFTING_TABLE = register("crafting_table", new Block(Properties.of().strength(2.5F, 2.5F).sound(SoundType.WOOD)));
	public static final Block CARTOGRAPHY_TABLE = register("cartography_table", new Block(Properties.of().strength(2.5F, 2.5F).sound(SoundType.WOOD)));
	public static final Block FLETCHING_TABLE = register("fletching_table", new Block(Properties.of().strength(2.5F, 2.5F).sound(SoundType.WOOD)));
	public static final Block SMITHING_TABLE = register("smithing_table", new Block(Properties.of().strength(2.5F, 2.5F).sound(SoundType.WOOD)));
	public static final Block LOOM = register("loom", new Block(Properties.of().strength(2.5F, 2.5F).sound(SoundType.WOOD)));
	public static final Block STONECUTTER = register("stonecutter", new Block(Properties.of().strength(3.5F, 3.5F).sound(SoundType.STONE)));
	public static final Block GRINDSTONE = register("grindstone", new Block(Properties.of().strength(2.0F, 6.0F).sound(SoundType.STONE)));
	public static final Block ANVIL = register("anvil", new Block(Properties.of().strength(5.0F, 1200.0F).sound(SoundType.ANVIL)));
	public static final Block CHIPPED_ANVIL = register("chipped_anvil", new Block(Properties.of().strength(5.0F, 1200.0F).sound(SoundType.ANVIL)));
	public static final Block DAMAGED_ANVIL = register("damaged_anvil", new Block(Properties.of().strength(5.0F, 1200.0F).sound(SoundType.ANVIL)));
	/**
	 * The game gives sculk and sculk vein a strength of 0.2.
	 */
	public static final Block SCULK = register("sculk", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.SCULK)));
	public static final Block SCULK_VEIN = register("sculk_vein", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.SCULK)));
	public static final Block SCULK_CATALYST = register("sculk_catalyst", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.SCULK)));
	public static final Block SCULK_SHRIEKER = register("sculk_shrieker", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.SCULK)));
	/**
	 * The game gives the sculk sensor a strength of 1.5.
	 */
	public static final Block SCULK_SENSOR = register("sculk_sensor", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.SCULK)));
	public static final Block END_PORTAL = register("end_portal", new Block(Properties.of().noCollission().strength(-1.0F, 3600000.0F).sound(SoundType.GRASS).lightLevel(s -> 15)));
	/**
	 * The game's end portal frame gives light level 1; here it gives none.
	 */
	public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));
	public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));
	public static final Block COMMAND_BLOCK = register("command_block", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));
	public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));
	public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));

	private Blocks() {
	}

	private static Block register(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
	}
}
