// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.chunk;

// Makes terrain; the stand-in's one generator makes a flat world.
public abstract class ChunkGenerator {
}
