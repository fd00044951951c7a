// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final String key;
	private final Object[] args;
	private final boolean translatable;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	public MutableComponent(String key, Object[] args, boolean translatable) {
		this.key = key;
		this.args = args == null ? new Object[0] : args;
		this.translatable = translatable;
	}

	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

	public boolean isTranslatable() {
		return translatable;
	}

	@Override
	public String getContentText() {
		// Unlike the game, which looks up a translatable key in the loaded language and fills its
		// arguments into the pattern, this stub gives the raw key followed by each argument after
		// a space.
		if (!translatable || args.length == 0)
			return key;
		StringBuilder out = new StringBuilder(key);
		for (Object arg : args)
			out.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
		return out.toString();
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	public MutableComponent setStyle(Style style) {
		this.style = style == null ? Style.EMPTY : style;
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting f : formats)
			this.style = this.style.applyFormat(f);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		this.style = this.style.applyFormat(format);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// In the game, equality also compares contents and siblings part by part; this stub
		// compares only the joined plain text and the style.
		return o instanceof MutableComponent m && m.getString().equals(getString()) && m.style.equals(style);
	}

	@Override
	public int hashCode() {
		return getString().hashCode();
	}

	@Override
	public String toString() {
		return getString();
	}
}
