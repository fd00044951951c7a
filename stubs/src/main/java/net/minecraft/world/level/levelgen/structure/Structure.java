// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.levelgen.structure;

// A kind of structure (village, temple, ruined portal...); villages are marked so the level can tell them.
public class Structure {
	private final boolean village;

	public Structure(boolean village) {
		this.village = village;
	}

	/**
	 * The game's Structure has no such method.
	 */
	public boolean isVillage() {
		return village;
	}
}
