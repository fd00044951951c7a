// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

// The square edge of the world.
public class WorldBorder {
	/**
	 * Center and size never change here, unlike the game's.
	 */
	private double centerX;
	private double centerZ;
	private double size = 5.9999968E7D;

	public double getMinX() {
		return centerX - size / 2;
	}

	public double getMaxX() {
		return centerX + size / 2;
	}

	public double getMinZ() {
		return centerZ - size / 2;
	}

	public double getMaxZ() {
		return centerZ + size / 2;
	}

	public boolean isWithinBounds(double x, double z) {
		return x >= getMinX() && x < getMaxX() && z >= getMinZ() && z < getMaxZ();
	}

	public boolean isWithinBounds(BlockPos pos) {
		return isWithinBounds(pos.getX(), pos.getZ()) && isWithinBounds(pos.getX() + 1, pos.getZ() + 1);
	}

	public boolean isWithinBounds(AABB box) {
		return box.maxX > getMinX() && box.minX < getMaxX() && box.maxZ > getMinZ() && box.minZ < getMaxZ();
	}
}
