// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class EntityAnchorArgument implements ArgumentType<EntityAnchorArgument.Anchor> {
	public enum Anchor {
		FEET("feet"), EYES("eyes");

		private final String name;

		Anchor(String name) {
			this.name = name;
		}

		public static Anchor getByName(String name) {
			for (Anchor a : values())
				if (a.name.equals(name))
					return a;
			return null;
		}

	}

	@Override
	public Anchor parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String name = reader.readUnquotedString();
		Anchor anchor = Anchor.getByName(name);
		if (anchor == null) {
			reader.setCursor(start);
			// The game's message reads "Invalid entity anchor position" followed by the name,
			// while this stub leaves out the word "position".
			throw CommandSyntaxException.error("Invalid entity anchor " + name, reader);
		}
		return anchor;
	}
}
