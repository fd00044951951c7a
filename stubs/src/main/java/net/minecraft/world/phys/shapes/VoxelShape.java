// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

// The solid boxes of a block, in block-local units.
public class VoxelShape {
	private final List<AABB> boxes;

	public VoxelShape(List<AABB> boxes) {
		this.boxes = boxes;
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}

	public AABB bounds() {
		if (boxes.isEmpty())
			throw new UnsupportedOperationException("No bounds for empty shape");
		AABB b = boxes.get(0);
		for (AABB o : boxes)
			b = b.minmax(o);
		return b;
	}

	public double max(net.minecraft.core.Direction.Axis axis) {
		if (boxes.isEmpty())
			return Double.NEGATIVE_INFINITY;
		AABB b = bounds();
		return switch (axis) {
			case X -> b.maxX;
			case Y -> b.maxY;
			case Z -> b.maxZ;
		};
	}
}
