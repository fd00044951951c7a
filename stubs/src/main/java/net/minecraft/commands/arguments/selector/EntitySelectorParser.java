// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands.arguments.selector;

import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntitySelectorParser {
	private final StringReader reader;

	public EntitySelectorParser(StringReader reader) {
		this.reader = reader;
	}

	public EntitySelector parse() throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			if (!reader.canRead())
				throw CommandSyntaxException.error("Missing selector type", reader);
			char kind = reader.read();
			EntitySelector selector = new EntitySelector(kind, null, null);
			switch (kind) {
				case 'p':
					selector.limit = 1;
					selector.order = EntitySelector.Order.NEAREST;
					selector.playersOnly = true;
					break;
				case 'r':
					selector.limit = 1;
					selector.order = EntitySelector.Order.RANDOM;
					selector.playersOnly = true;
					break;
				case 'a':
					selector.playersOnly = true;
					break;
				case 's':
					selector.limit = 1;
					break;
				case 'e':
					break;
				default:
					reader.setCursor(start);
					throw CommandSyntaxException.error("Unknown selector type '@" + kind + "'", reader);
			}
			if (reader.canRead() && reader.peek() == '[')
				parseOptions(selector);
			return selector;
		}
		String word = readName();
		if (word.isEmpty())
			throw CommandSyntaxException.error("Invalid name or UUID", reader);
		try {
			if (word.length() > 16)
				return limited(new EntitySelector('u', null, UUID.fromString(word)));
		} catch (IllegalArgumentException e) {
			// not a UUID: a player name
		}
		// A word longer than 16 characters that is not a UUID still becomes a player name here,
		// where the game rejects it as an invalid name or UUID.
		EntitySelector byName = limited(new EntitySelector('n', word, null));
		byName.playersOnly = true;
		return byName;
	}

	private static EntitySelector limited(EntitySelector selector) {
		selector.limit = 1;
		return selector;
	}

	private String readName() {
		int start = reader.getCursor();
		while (reader.canRead() && reader.peek() != ' ')
			reader.skip();
		return reader.getString().substring(start, reader.getCursor());
	}

	private void parseOptions(EntitySelector selector) throws CommandSyntaxException {
		reader.skip();
		reader.skipWhitespace();
		while (reader.canRead() && reader.peek() != ']') {
			reader.skipWhitespace();
			String key = reader.readUnquotedString();
			reader.skipWhitespace();
			reader.expect('=');
			reader.skipWhitespace();
			boolean negate = false;
			if (reader.canRead() && reader.peek() == '!') {
				reader.skip();
				negate = true;
			}
			// This stub takes a leading '!' for every option, so on distance, limit, sort or the
			// coordinates it is silently ignored, where the game does not accept it.
			applyOption(selector, key, negate);
			reader.skipWhitespace();
			if (reader.canRead() && reader.peek() == ',') {
				reader.skip();
				continue;
			}
			if (!reader.canRead() || reader.peek() != ']')
				throw CommandSyntaxException.error("Expected end of options", reader);
		}
		reader.expect(']');
	}

	private String readValue() throws CommandSyntaxException {
		if (reader.canRead() && (reader.peek() == '"' || reader.peek() == '\''))
			return reader.readQuotedString();
		int start = reader.getCursor();
		while (reader.canRead() && reader.peek() != ',' && reader.peek() != ']' && reader.peek() != ' ')
			reader.skip();
		return reader.getString().substring(start, reader.getCursor());
	}

	private void applyOption(EntitySelector selector, String key, boolean negate) throws CommandSyntaxException {
		int start = reader.getCursor();
		String value = readValue();
		try {
			// Giving an option such as limit or distance twice just overrides the first value
			// here, where the game rejects the repeat as not applicable.
			switch (key) {
				case "type": {
					if (value.startsWith("#")) {
						TagKey<EntityType<?>> tag = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse(value.substring(1)));
						selector.filters.add(e -> e.getType().is(tag) != negate);
					} else {
						ResourceLocation id = ResourceLocation.parse(value);
						if (!negate && id.equals(ResourceLocation.withDefaultNamespace("player")))
							selector.playersOnly = true;
						selector.filters.add(e -> id.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())) != negate);
					}
					break;
				}
				case "tag": {
					String tag = value;
					if (tag.isEmpty())
						selector.filters.add(e -> e.getTags().isEmpty() != negate);
					else
						selector.filters.add(e -> e.getTags().contains(tag) != negate);
					break;
				}
				case "name": {
					String name = value;
					selector.filters.add(e -> e.getName().getString().equals(name) != negate);
					break;
				}
				case "distance": {
					double[] range = range(value);
					if (!Double.isNaN(range[0]))
						selector.minDistance = range[0];
					if (!Double.isNaN(range[1]))
						selector.maxDistance = range[1];
					selector.positional = true;
					break;
				}
				case "limit":
					selector.limit = Integer.parseInt(value);
					if (selector.limit < 1)
						throw CommandSyntaxException.error("Limit must be at least 1", reader);
					break;
				case "sort":
					selector.order = EntitySelector.Order.valueOf(value.toUpperCase(java.util.Locale.ROOT));
					break;
				case "x":
					selector.x = Double.parseDouble(value);
					selector.positional = true;
					break;
				case "y":
					selector.y = Double.parseDouble(value);
					selector.positional = true;
					break;
				case "z":
					selector.z = Double.parseDouble(value);
					selector.positional = true;
					break;
				case "dx":
					selector.dx = Double.parseDouble(value);
					selector.positional = true;
					break;
				case "dy":
					selector.dy = Double.parseDouble(value);
					selector.positional = true;
					break;
				case "dz":
					selector.dz = Double.parseDouble(value);
					selector.positional = true;
					break;
				// This stub keeps only players for any gamemode value, negated or not, where the
				// game filters by the named game mode.
				case "gamemode":
					selector.filters.add(e -> e instanceof Player);
					break;
				// Options the game also accepts, such as level, team, scores, nbt, x_rotation,
				// y_rotation, advancements and predicate, fail here as unknown.
				default:
					reader.setCursor(start);
					throw CommandSyntaxException.error("Unknown option '" + key + "'", reader);
			}
		} catch (IllegalArgumentException e) {
			reader.setCursor(start);
			throw CommandSyntaxException.error("Invalid value '" + value + "' for option '" + key + "'", reader);
		}
	}

	// "5", "..5", "5..", "1..5"; NaN for an open end.
	private static double[] range(String value) {
		int dots = value.indexOf("..");
		if (dots < 0) {
			double v = Double.parseDouble(value);
			return new double[]{v, v};
		}
		String lo = value.substring(0, dots), hi = value.substring(dots + 2);
		return new double[]{lo.isEmpty() ? Double.NaN : Double.parseDouble(lo), hi.isEmpty() ? Double.NaN : Double.parseDouble(hi)};
	}
}
