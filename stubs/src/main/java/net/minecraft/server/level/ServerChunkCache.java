// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;

// A server level's chunks: all are loaded; the generator is the flat one.
public class ServerChunkCache extends ChunkSource {
	private final ServerLevel level;
	/**
	 * Always the flat generator, unlike the game, which uses the dimension's configured one.
	 */
	private final ChunkGenerator generator = new FlatLevelSource();

	public ServerChunkCache(ServerLevel level) {
		super(level);
		this.level = level;
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

}
