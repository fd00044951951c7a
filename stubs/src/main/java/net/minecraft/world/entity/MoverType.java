// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

// What caused a move.
public enum MoverType {
	SELF,
	PLAYER,
	PISTON,
	SHULKER_BOX,
	SHULKER
}
