// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.gui;


// Text metrics: every character is six pixels wide and lines are nine high.
public class Font {
	public final int lineHeight = 9;

	public int width(String text) {
		return text == null ? 0 : text.length() * 6;
	}

}
