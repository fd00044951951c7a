// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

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

		/** The point of the entity this anchor names. */
		public Vec3 apply(Entity entity) {
			return this == EYES ? entity.getEyePosition() : entity.position();
		}

		public Vec3 apply(CommandSourceStack source) {
			Entity entity = source.getEntity();
			if (entity == null)
				return source.getPosition();
			return this == EYES ? source.getPosition().add(0, entity.getEyeHeight(), 0) : source.getPosition();
		}
	}

	public static EntityAnchorArgument anchor() {
		return new EntityAnchorArgument();
	}

	public static Anchor getAnchor(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, Anchor.class);
	}

	@Override
	public Anchor parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String name = reader.readUnquotedString();
		Anchor anchor = Anchor.getByName(name);
		if (anchor == null) {
			reader.setCursor(start);
			throw CommandSyntaxException.error("Invalid entity anchor " + name, reader);
		}
		return anchor;
	}
}
