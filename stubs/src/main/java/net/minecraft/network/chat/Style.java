// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * The game's style also carries click and hover events, insertion text and a font; this stub keeps
 * only a color and five format flags, so equality and hashing look at just those.
 */
public final class Style {
	public static final Style EMPTY = new Style(null, null, null, null, null, null);

	private final TextColor color;
	private final Boolean bold;
	private final Boolean italic;
	private final Boolean underlined;
	private final Boolean strikethrough;
	private final Boolean obfuscated;

	private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikethrough = strikethrough;
		this.obfuscated = obfuscated;
	}

	public Style withColor(TextColor color) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withColor(ChatFormatting format) {
		return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
	}

	public Style withBold(Boolean bold) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withItalic(Boolean italic) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withUnderlined(Boolean underlined) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withStrikethrough(Boolean strikethrough) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withObfuscated(Boolean obfuscated) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style applyFormat(ChatFormatting format) {
		switch (format.name()) {
			case "BOLD":
				return withBold(true);
			case "ITALIC":
				return withItalic(true);
			case "UNDERLINE":
				return withUnderlined(true);
			case "STRIKETHROUGH":
				return withStrikethrough(true);
			case "OBFUSCATED":
				return withObfuscated(true);
			case "RESET":
				return EMPTY;
			default:
				return withColor(format);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
				&& Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated);
	}

	@Override
	public int hashCode() {
		return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
	}
}
