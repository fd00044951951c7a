// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagLoader;

// The advancements of the data files on the classpath (data/<namespace>/advancement/<path>.json), with their criteria names.
public class ServerAdvancementManager {
	private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

	public ServerAdvancementManager() {
		for (Map.Entry<String, URL> e : TagLoader.listResources("advancement").entrySet()) {
			String rel = e.getKey();
			if (!rel.endsWith(".json"))
				continue;
			int slash = rel.indexOf('/');
			String ns = rel.substring(0, slash);
			String path = rel.substring(slash + "/advancement/".length(), rel.length() - ".json".length());
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns, path);
			try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
				List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : List.of());
				advancements.put(id, new AdvancementHolder(id, new Advancement(criteria)));
			} catch (IOException | RuntimeException ex) {
				throw new IllegalStateException("Bad advancement file " + e.getValue(), ex);
			}
		}
	}

	public AdvancementHolder get(ResourceLocation id) {
		return advancements.get(id);
	}

}
