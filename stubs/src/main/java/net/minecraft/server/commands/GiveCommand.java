// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.commands;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

// give <targets> <item>[custom_name='<json text>',...] [count]
public final class GiveCommand {
	private GiveCommand() {
	}

	static int run(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		List<? extends Entity> targets = args.entities(source);
		String word = args.word("an item");
		int count = args.integer("a count", 1);
		int bracket = word.indexOf('[');
		String name = bracket < 0 ? word : word.substring(0, bracket);
		ResourceLocation id = ResourceLocation.tryParse(name);
		Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
		if (item == null || (item == Items.AIR && !id.getPath().equals("air")))
			throw CommandSyntaxException.error("Unknown item '" + name + "'");
		Component customName = bracket < 0 ? null : customName(word.substring(bracket));
		int given = 0;
		for (Entity e : targets) {
			if (!(e instanceof ServerPlayer player))
				continue;
			// One stack holding the whole count, with no split at the item's stack size and no
			// cap. The game hands out stacks of at most the maximum size and rejects more than a
			// hundred stacks.
			ItemStack stack = new ItemStack(item, count);
			if (customName != null)
				stack.set(DataComponents.CUSTOM_NAME, customName);
			if (!player.getInventory().add(stack) && !stack.isEmpty())
				player.drop(stack, false);
			given++;
		}
		if (given == 0)
			throw CommandSyntaxException.error("No player was found");
		int n = given;
		source.sendSuccess(() -> Component.literal("Gave " + count + " [" + id + "] to " + (n == 1 ? targets.get(0).getName().getString() : n + " players")), true);
		return given;
	}

	// The custom_name='...' component of an item argument; other components (lore) are only shown in game, not kept.
	static Component customName(String components) throws CommandSyntaxException {
		int at = components.indexOf("custom_name=");
		if (at < 0)
			return null;
		int start = at + "custom_name=".length();
		char quote = components.charAt(start);
		if (quote != '\'' && quote != '"')
			throw CommandSyntaxException.error("custom_name needs a quoted text component");
		StringBuilder json = new StringBuilder();
		for (int i = start + 1; i < components.length(); i++) {
			char c = components.charAt(i);
			if (c == '\\' && i + 1 < components.length()) {
				json.append(components.charAt(++i));
				continue;
			}
			if (c == quote)
				break;
			json.append(c);
		}
		try {
			return text(JsonParser.parseString(json.toString()));
		} catch (RuntimeException e) {
			throw CommandSyntaxException.error("Invalid text component: " + json);
		}
	}

	// A JSON text component: a string, an array of parts, or {"text", "color", "bold", "italic", "underlined", "extra"}.
	static MutableComponent text(JsonElement json) {
		if (json.isJsonPrimitive())
			return Component.literal(json.getAsString());
		if (json.isJsonArray()) {
			JsonArray parts = json.getAsJsonArray();
			MutableComponent out = parts.isEmpty() ? Component.empty() : text(parts.get(0));
			for (int i = 1; i < parts.size(); i++)
				out.append(text(parts.get(i)));
			return out;
		}
		JsonObject o = json.getAsJsonObject();
		// The "with" arguments of a "translate" key are not read, unlike the game's text
		// components.
		MutableComponent out = o.has("translate") ? Component.translatable(o.get("translate").getAsString()) : Component.literal(o.has("text") ? o.get("text").getAsString() : "");
		Style style = Style.EMPTY;
		if (o.has("color")) {
			String color = o.get("color").getAsString();
			if (color.startsWith("#"))
				style = style.withColor(TextColor.fromRgb(Integer.parseInt(color.substring(1), 16)));
			else if (ChatFormatting.getByName(color) != null)
				style = style.withColor(ChatFormatting.getByName(color));
		}
		if (o.has("bold"))
			style = style.withBold(o.get("bold").getAsBoolean());
		if (o.has("italic"))
			style = style.withItalic(o.get("italic").getAsBoolean());
		if (o.has("underlined"))
			style = style.withUnderlined(o.get("underlined").getAsBoolean());
		out.setStyle(style);
		if (o.has("extra"))
			for (JsonElement extra : o.getAsJsonArray("extra"))
				out.append(text(extra));
		return out;
	}
}
