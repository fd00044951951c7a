// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

// Sky light or block light.
public enum LightLayer {
	SKY, BLOCK
}
