// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.tags;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

// The tag table: tags of every registry, read from data/<namespace>/tags/<registry>/<path>.json files on
// the classpath ({"values":[ids or #tags]}), plus the few vanilla tags the mod names.
public final class TagLoader {
	// "namespace:registrydir/tagpath" -> raw values (ids, or "#tag")
	private static final Map<String, List<String>> TAGS = new HashMap<>();
	private static boolean loaded;

	private TagLoader() {
	}

	static {
		// These hand-written lists hold only part of the game's tags. In the game,
		// minecraft:mineable/pickaxe also holds the ores and many more stone blocks. So a block
		// that the game tags can test false here unless a tag file on the classpath adds it.
		builtin("block", "minecraft:mineable/pickaxe", "minecraft:stone", "minecraft:cobblestone", "minecraft:granite", "minecraft:diorite", "minecraft:andesite",
				"minecraft:obsidian", "minecraft:crying_obsidian", "minecraft:netherrack", "minecraft:magma_block", "minecraft:deepslate", "minecraft:cobbled_deepslate",
				"minecraft:tuff", "minecraft:calcite", "minecraft:basalt", "minecraft:smooth_basalt", "minecraft:blackstone", "minecraft:stone_bricks",
				"minecraft:mossy_stone_bricks", "minecraft:cracked_stone_bricks", "minecraft:mossy_cobblestone", "minecraft:bricks", "minecraft:mud_bricks",
				"minecraft:sandstone", "minecraft:red_sandstone", "minecraft:smooth_sandstone", "minecraft:smooth_red_sandstone", "minecraft:cut_sandstone",
				"minecraft:cut_red_sandstone", "minecraft:chiseled_sandstone", "minecraft:chiseled_red_sandstone", "minecraft:blue_terracotta", "minecraft:anvil",
				"minecraft:chipped_anvil", "minecraft:damaged_anvil", "minecraft:chain", "minecraft:stonecutter", "minecraft:grindstone", "minecraft:dispenser",
				"minecraft:respawn_anchor", "minecraft:stone_pressure_plate", "minecraft:end_portal_frame");
		builtin("block", "minecraft:mineable/shovel", "minecraft:dirt", "minecraft:grass_block", "minecraft:coarse_dirt", "minecraft:rooted_dirt", "minecraft:podzol",
				"minecraft:mycelium", "minecraft:dirt_path", "minecraft:sand", "minecraft:red_sand", "minecraft:gravel", "minecraft:suspicious_gravel",
				"minecraft:powder_snow", "minecraft:mud", "minecraft:clay", "minecraft:snow", "minecraft:snow_block", "minecraft:soul_sand", "minecraft:soul_soil");
		builtin("block", "minecraft:mineable/axe", "minecraft:oak_log", "minecraft:oak_planks", "minecraft:crafting_table", "minecraft:campfire",
				"minecraft:soul_campfire", "minecraft:loom", "minecraft:cartography_table", "minecraft:fletching_table", "minecraft:smithing_table",
				"minecraft:pumpkin_stem", "minecraft:melon_stem", "minecraft:attached_pumpkin_stem", "minecraft:attached_melon_stem", "minecraft:tripwire_hook");
		builtin("block", "minecraft:leaves", "minecraft:oak_leaves", "minecraft:spruce_leaves", "minecraft:birch_leaves", "minecraft:jungle_leaves",
				"minecraft:acacia_leaves", "minecraft:dark_oak_leaves", "minecraft:mangrove_leaves", "minecraft:cherry_leaves", "minecraft:azalea_leaves",
				"minecraft:flowering_azalea_leaves");
		builtin("fluid", "minecraft:lava", "minecraft:lava", "minecraft:flowing_lava");
		builtin("fluid", "minecraft:water", "minecraft:water", "minecraft:flowing_water");
		builtin("worldgen/biome", "minecraft:is_beach", "minecraft:beach", "minecraft:snowy_beach");
		builtin("damage_type", "minecraft:is_projectile", "minecraft:arrow", "minecraft:trident", "minecraft:mob_projectile", "minecraft:unattributed_fireball",
				"minecraft:fireball", "minecraft:wither_skull", "minecraft:thrown", "minecraft:wind_charge");
		builtin("damage_type", "minecraft:is_fire", "minecraft:in_fire", "minecraft:campfire", "minecraft:on_fire", "minecraft:lava", "minecraft:hot_floor",
				"minecraft:unattributed_fireball", "minecraft:fireball");
	}

	private static void builtin(String dir, String tag, String... values) {
		ResourceLocation id = ResourceLocation.parse(tag);
		TAGS.computeIfAbsent(id.getNamespace() + ":" + dir + "/" + id.getPath(), k -> new ArrayList<>()).addAll(List.of(values));
	}

	// The folder of a registry's tags: the registry id's path ("item", "entity_type", "worldgen/biome").
	public static String dirOf(TagKey<?> tag) {
		ResourceLocation reg = tag.registry().location();
		return reg.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) ? reg.getPath() : reg.getNamespace() + "/" + reg.getPath();
	}

	// Reads every tag file on the classpath once (more calls add nothing).
	public static synchronized void load() {
		if (loaded)
			return;
		loaded = true;
		// This reads only the tag files on the classpath. The game loads its tags from the enabled
		// data packs through its resource manager and loads them again on /reload.
		for (Map.Entry<String, URL> e : listResources("tags").entrySet()) {
			String rel = e.getKey(); // <ns>/tags/<dir...>/<path>.json
			if (!rel.endsWith(".json"))
				continue;
			int slash = rel.indexOf('/');
			String ns = rel.substring(0, slash);
			String rest = rel.substring(slash + "/tags/".length(), rel.length() - ".json".length());
			rest = singular(rest);
			try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
				JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
				String key = ns + ":" + rest;
				List<String> list = TAGS.computeIfAbsent(key, k -> new ArrayList<>());
				if (obj.has("replace") && obj.get("replace").getAsBoolean())
					list.clear();
				JsonArray values = obj.has("values") ? obj.getAsJsonArray("values") : new JsonArray();
				for (JsonElement v : values)
					list.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
			} catch (IOException | RuntimeException ex) {
				throw new IllegalStateException("Bad tag file " + e.getValue(), ex);
			}
		}
	}

	// Old plural tag folders are read as the singular ones.
	private static String singular(String rest) {
		for (String[] p : new String[][] { { "items/", "item/" }, { "blocks/", "block/" }, { "entity_types/", "entity_type/" }, { "fluids/", "fluid/" } })
			if (rest.startsWith(p[0]))
				return p[1] + rest.substring(p[0].length());
		return rest;
	}

	// The ids a tag holds, nested tags expanded.
	public static synchronized Set<ResourceLocation> resolve(TagKey<?> tag) {
		load();
		Set<ResourceLocation> out = new LinkedHashSet<>();
		expand(dirOf(tag), tag.location(), out, new HashSet<>());
		return out;
	}

	private static void expand(String dir, ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
		if (!seen.add(tag))
			return;
		// Required and optional entries are treated alike here, since load keeps only the id of an
		// object entry. An unknown id is returned as it stands, and a missing nested tag adds
		// nothing. The game instead refuses to load a tag whose required entries cannot be found.
		List<String> values = TAGS.get(tag.getNamespace() + ":" + dir + "/" + tag.getPath());
		if (values == null)
			return;
		for (String v : values) {
			String s = v.endsWith("?") ? v.substring(0, v.length() - 1) : v;
			if (s.startsWith("#"))
				expand(dir, ResourceLocation.parse(s.substring(1)), out, seen);
			else
				out.add(ResourceLocation.parse(s));
		}
	}

	public static boolean contains(TagKey<?> tag, ResourceLocation id) {
		return id != null && resolve(tag).contains(id);
	}

	// Every classpath file under data/<ns>/<folder>/..., keyed by "<ns>/<folder>/<rest>".
	public static Map<String, URL> listResources(String folder) {
		Map<String, URL> out = new LinkedHashMap<>();
		Set<String> roots = new LinkedHashSet<>();
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null)
			cl = TagLoader.class.getClassLoader();
		try {
			Enumeration<URL> urls = cl.getResources("data");
			while (urls.hasMoreElements()) {
				URL u = urls.nextElement();
				if (u.getProtocol().equals("file"))
					roots.add(new File(u.toURI()).getParentFile().getPath());
				else if (u.getProtocol().equals("jar"))
					roots.add(new File(((JarURLConnection) u.openConnection()).getJarFileURL().toURI()).getPath());
			}
			Enumeration<URL> manifests = cl.getResources("META-INF/MANIFEST.MF");
			while (manifests.hasMoreElements()) {
				URL u = manifests.nextElement();
				if (u.getProtocol().equals("jar")) {
					File jar = new File(((JarURLConnection) u.openConnection()).getJarFileURL().toURI());
					roots.add(jar.getPath());
					try (InputStream in = u.openStream()) {
						String cp = new Manifest(in).getMainAttributes().getValue("Class-Path");
						if (cp != null)
							for (String part : cp.trim().split("\\s+"))
								if (!part.isEmpty())
									roots.add(new File(new URL(jar.toURI().toURL(), part).toURI()).getPath());
					} catch (RuntimeException ignored) {
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot list classpath", e);
		}
		for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!p.isEmpty())
				roots.add(new File(p).getAbsolutePath());
		for (String root : roots)
			scan(new File(root), folder, out);
		return out;
	}

	private static void scan(File root, String folder, Map<String, URL> out) {
		try {
			if (root.isDirectory()) {
				Path data = root.toPath().resolve("data");
				if (!Files.isDirectory(data))
					return;
				try (Stream<Path> files = Files.walk(data)) {
					for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
						String rel = data.relativize(f).toString().replace(File.separatorChar, '/');
						if (matches(rel, folder))
							out.putIfAbsent(rel, f.toUri().toURL());
					}
				}
			} else if (root.isFile() && root.getName().endsWith(".jar")) {
				try (JarFile jar = new JarFile(root)) {
					Enumeration<JarEntry> entries = jar.entries();
					while (entries.hasMoreElements()) {
						JarEntry e = entries.nextElement();
						if (e.isDirectory() || !e.getName().startsWith("data/"))
							continue;
						String rel = e.getName().substring("data/".length());
						if (matches(rel, folder))
							out.putIfAbsent(rel, new URL("jar:" + root.toURI().toURL() + "!/" + e.getName()));
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + root, e);
		}
	}

	private static boolean matches(String rel, String folder) {
		int slash = rel.indexOf('/');
		return slash > 0 && rel.startsWith(folder + "/", slash + 1);
	}
}
