// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

public interface Component extends Message {
	/** Own text of this part: the literal, or the translation key with its arguments joined plainly. */
	String getContentText();

	Style getStyle();

	List<Component> getSiblings();

	/** Whole plain text: this part then its siblings. */
	@Override
	default String getString() {
		StringBuilder out = new StringBuilder(getContentText());
		for (Component sibling : getSiblings())
			out.append(sibling.getString());
		return out.toString();
	}

	default MutableComponent copy() {
		MutableComponent copy = plainCopy();
		copy.setStyle(getStyle());
		for (Component sibling : getSiblings())
			copy.append(sibling.copy());
		return copy;
	}

	default MutableComponent plainCopy() {
		if (this instanceof MutableComponent m)
			return new MutableComponent(m.getKey(), m.getArgs(), m.isTranslatable());
		return new MutableComponent(getContentText(), new Object[0], false);
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text == null ? "null" : text, new Object[0], false);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(key, new Object[0], true);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, args, true);
	}

	static MutableComponent empty() {
		return literal("");
	}

}
