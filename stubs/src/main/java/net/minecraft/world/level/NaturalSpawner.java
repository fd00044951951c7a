// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;

// Natural spawning: the spawners that the data packs' biome modifiers (neoforge:add_spawns) add, tried
// once a second near each player where the type's spawn placement rule allows it.
public final class NaturalSpawner {
	private static final int CAP_PER_TYPE = 4;
	private static List<Spawner> spawners;

	private record Spawner(List<String> biomes, EntityType<?> type, int weight, int minCount, int maxCount) {
	}

	private NaturalSpawner() {
	}

	/**
	 * Runs only when the game time is a multiple of 20, making one try per player 24 to 48 blocks
	 * away, whereas the game spawns per chunk and per mob category.
	 */
	public static void tick(ServerLevel level) {
		if (level.getGameTime() % 20 != 0 || !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING))
			return;
		RandomSource random = level.getRandom();
		for (ServerPlayer player : level.players()) {
			double angle = random.nextDouble() * Math.PI * 2;
			int distance = 24 + random.nextInt(25);
			int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
			int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
			List<Spawner> here = new ArrayList<>();
			int total = 0;
			for (Spawner s : spawners())
				if (matches(s.biomes(), level, new BlockPos(x, 0, z))) {
					here.add(s);
					total += s.weight();
				}
			if (total <= 0)
				continue;
			int pick = random.nextInt(total);
			Spawner chosen = null;
			for (Spawner s : here) {
				pick -= s.weight();
				if (pick < 0) {
					chosen = s;
					break;
				}
			}
			EntityType<?> type = chosen.type();
			BlockPos pos = new BlockPos(x, level.getHeight(SpawnPlacements.getHeightmapType(type), x, z), z);
			long near = level.getEntities(player, player.getBoundingBox().inflate(64), e -> e.getType() == type).size();
			// The cap is 4 of the same type within 64 blocks of the player, not the game's
			// per-category mob cap.
			if (near >= CAP_PER_TYPE || !SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos, random))
				continue;
			int count = chosen.minCount() + random.nextInt(Math.max(1, chosen.maxCount() - chosen.minCount() + 1));
			for (int i = 0; i < count && near + i < CAP_PER_TYPE; i++)
				type.spawn(level, pos, MobSpawnType.NATURAL);
		}
	}

	// "#minecraft:is_overworld" (and is_nether, is_end) by dimension; otherwise biome ids.
	private static boolean matches(List<String> biomes, ServerLevel level, BlockPos pos) {
		for (String b : biomes) {
			// Only the three dimension tags are understood, each as the whole dimension, and any
			// other tag never matches; the game checks the biome's tag membership instead.
			if (b.equals("#minecraft:is_overworld") && level.dimension() == Level.OVERWORLD
					|| b.equals("#minecraft:is_nether") && level.dimension() == Level.NETHER
					|| b.equals("#minecraft:is_end") && level.dimension() == Level.END
					|| !b.startsWith("#") && level.getBiome(pos).is(ResourceLocation.parse(b)))
				return true;
		}
		return false;
	}

	private static synchronized List<Spawner> spawners() {
		if (spawners != null)
			return spawners;
		spawners = new ArrayList<>();
		for (Map.Entry<String, URL> e : TagLoader.listResources("neoforge/biome_modifier").entrySet()) {
			try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
				if (!json.get("type").getAsString().equals("neoforge:add_spawns"))
					continue;
				List<String> biomes = new ArrayList<>();
				JsonElement b = json.get("biomes");
				if (b.isJsonArray())
					for (JsonElement one : (JsonArray) b)
						biomes.add(one.getAsString());
				else
					biomes.add(b.getAsString());
				JsonElement sp = json.get("spawners");
				for (JsonElement one : sp.isJsonArray() ? sp.getAsJsonArray() : List.of(sp)) {
					JsonObject o = one.getAsJsonObject();
					EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(o.get("type").getAsString()));
					spawners.add(new Spawner(biomes, type, o.get("weight").getAsInt(), o.get("minCount").getAsInt(), o.get("maxCount").getAsInt()));
				}
			} catch (IOException | RuntimeException ex) {
				throw new IllegalStateException("Bad biome modifier " + e.getValue(), ex);
			}
		}
		return spawners;
	}
}
