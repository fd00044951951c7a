// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

// 16-block section coordinates.
public final class SectionPos {
	private SectionPos() {
	}

	public static int blockToSectionCoord(double c) {
		return ((int) Math.floor(c)) >> 4;
	}

}
