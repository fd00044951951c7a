// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
	private final int value;

	private TextColor(int value) {
		this.value = value & 0xFFFFFF;
	}

	public static TextColor fromRgb(int rgb) {
		return new TextColor(rgb);
	}

	public static TextColor fromLegacyFormat(ChatFormatting format) {
		Integer color = format.getColor();
		return color == null ? null : new TextColor(color);
	}

	/**
	 * Always hex; the game names legacy colors.
	 */
	public String serialize() {
		return String.format("#%06X", value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextColor t && t.value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return serialize();
	}
}
