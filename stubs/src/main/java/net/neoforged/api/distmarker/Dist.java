// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.api.distmarker;

/** The physical side. */
public enum Dist {
	CLIENT, DEDICATED_SERVER;

}
