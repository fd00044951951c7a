// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelReader;

// The chunks of a level (all are loaded in the stand-in).
public class ChunkSource {
	private final LevelReader level;

	public ChunkSource(LevelReader level) {
		this.level = level;
	}

	public boolean hasChunk(int chunkX, int chunkZ) {
		return level.hasChunk(chunkX, chunkZ);
	}
}
