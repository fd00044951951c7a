// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

// The structures placed in a level.
public class StructureManager {
	private final List<StructureStart> starts = new ArrayList<>();

	// Places a structure start (the stand-in's world has no generation: tests and commands place them).
	public StructureStart place(Structure structure, BoundingBox box) {
		StructureStart start = new StructureStart(structure, new ChunkPos(new BlockPos(box.minX(), 0, box.minZ())), box);
		starts.add(start);
		return start;
	}

	// The starts of the matching structures whose box reaches into the chunk.
	public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
		BoundingBox column = new BoundingBox(chunk.getMinBlockX(), Integer.MIN_VALUE / 2, chunk.getMinBlockZ(), chunk.getMaxBlockX(), Integer.MAX_VALUE / 2, chunk.getMaxBlockZ());
		List<StructureStart> out = new ArrayList<>();
		for (StructureStart s : starts)
			if (filter.test(s.getStructure()) && s.getBoundingBox().intersects(column))
				out.add(s);
		return out;
	}

	// A village start whose box, grown by the given number of blocks, holds the position.
	public boolean isNearVillage(BlockPos pos, int blocks) {
		for (StructureStart s : starts)
			if (s.getStructure().isVillage() && s.getBoundingBox().inflatedBy(blocks).isInside(pos.getX(), s.getBoundingBox().minY(), pos.getZ()))
				return true;
		return false;
	}
}
