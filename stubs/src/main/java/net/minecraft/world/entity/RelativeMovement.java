// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.Set;

// Which parts of a teleport are relative to the current position.
public enum RelativeMovement {
	X,
	Y,
	Z,
	Y_ROT,
	X_ROT;

	public static final Set<RelativeMovement> ALL = Set.of(values());
	public static final Set<RelativeMovement> ROTATION = Set.of(X_ROT, Y_ROT);

}
