// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

// One placed structure: what it is, the chunk it starts in and the blocks it spans.
public class StructureStart {
	private final Structure structure;
	private final ChunkPos chunkPos;
	private final BoundingBox box;

	public StructureStart(Structure structure, ChunkPos chunkPos, BoundingBox box) {
		this.structure = structure;
		this.chunkPos = chunkPos;
		this.box = box;
	}

	public Structure getStructure() {
		return structure;
	}

	public ChunkPos getChunkPos() {
		return chunkPos;
	}

	public BoundingBox getBoundingBox() {
		return box;
	}

	/**
	 * The game tests that the start has pieces; this stub tests only for nulls.
	 */
	public boolean isValid() {
		return structure != null && box != null;
	}
}
