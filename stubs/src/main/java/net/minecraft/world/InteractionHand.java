// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world;

// Which hand acts.
public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
