// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

// Text metrics: every character is six pixels wide and lines are nine high.
public class Font {
	public final int lineHeight = 9;

	public int width(String text) {
		return text == null ? 0 : text.length() * 6;
	}

	public int width(Component text) {
		return width(text.getString());
	}
}
