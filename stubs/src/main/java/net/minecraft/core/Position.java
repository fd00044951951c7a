// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

// A point in the world.
public interface Position {
	double x();

	double y();

	double z();
}
