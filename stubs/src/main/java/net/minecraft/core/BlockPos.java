// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.phys.Vec3;

// A block position.
public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Position p) {
		return containing(p.x(), p.y(), p.z());
	}

	public long asLong() {
		return asLong(x, y, z);
	}

	public static long asLong(int x, int y, int z) {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
	}

	public static BlockPos of(long packed) {
		int x = (int) (packed >> 38);
		int y = (int) (packed << 52 >> 52);
		int z = (int) (packed << 26 >> 38);
		return new BlockPos(x, y, z);
	}

	@Override
	public BlockPos offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
	}

	@Override
	public BlockPos multiply(int f) {
		return new BlockPos(x * f, y * f, z * f);
	}

	public BlockPos above() {
		return relative(Direction.UP, 1);
	}

	public BlockPos above(int n) {
		return relative(Direction.UP, n);
	}

	public BlockPos below() {
		return relative(Direction.DOWN, 1);
	}

	public BlockPos relative(Direction d) {
		return relative(d, 1);
	}

	public BlockPos relative(Direction d, int n) {
		return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
	}

	public BlockPos immutable() {
		return this;
	}

	public Vec3 getCenter() {
		return Vec3.atCenterOf(this);
	}

	// Every position in the box between two corners (inclusive); each one is its own object.
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()), Math.max(a.getX(), b.getX()),
				Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	/**
	 * The game walks x fastest, then y, then z, and reuses one mutable position, while this stub
	 * advances z before y, so in a 2x2x2 box the first position on the upper layer comes at index
	 * 2 in the game but index 4 here.
	 */
	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		List<BlockPos> out = new ArrayList<>();
		for (int y = y0; y <= y1; y++)
			for (int z = z0; z <= z1; z++)
				for (int x = x0; x <= x1; x++)
					out.add(new BlockPos(x, y, z));
		return out;
	}

	// Positions within the given horizontal and vertical reach, nearest first.
	public static Iterable<BlockPos> withinManhattan(BlockPos c, int rx, int ry, int rz) {
		List<BlockPos> out = new ArrayList<>();
		betweenClosed(c.offset(-rx, -ry, -rz), c.offset(rx, ry, rz)).forEach(out::add);
		out.sort(Comparator.comparingInt((BlockPos p) -> p.distManhattan(c)).thenComparing(p -> p));
		return out;
	}

	public static Optional<BlockPos> findClosestMatch(BlockPos c, int horizontal, int vertical, Predicate<BlockPos> test) {
		for (BlockPos p : withinManhattan(c, horizontal, vertical, horizontal))
			if (test.test(p))
				return Optional.of(p);
		return Optional.empty();
	}

	// A position that can be changed in place.
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		@Override
		public BlockPos offset(int dx, int dy, int dz) {
			return new BlockPos(x + dx, y + dy, z + dz);
		}

		@Override
		public BlockPos relative(Direction d, int n) {
			return new BlockPos(x + d.getStepX() * n, y + d.getStepY() * n, z + d.getStepZ() * n);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(x, y, z);
		}
	}
}
