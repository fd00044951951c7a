// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// The six block faces.
public enum Direction implements StringRepresentable {
	DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0), UP(1, 0, -1, "up", Axis.Y, 0, 1, 0), NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
	SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1), WEST(4, 5, 1, "west", Axis.X, -1, 0, 0), EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

	private final int data3d;
	private final int opposite;
	private final int data2d;
	private final String name;
	private final Axis axis;
	private final Vec3i normal;

	Direction(int data3d, int opposite, int data2d, String name, Axis axis, int dx, int dy, int dz) {
		this.data3d = data3d;
		this.opposite = opposite;
		this.data2d = data2d;
		this.name = name;
		this.axis = axis;
		this.normal = new Vec3i(dx, dy, dz);
	}

	public int get3DDataValue() {
		return data3d;
	}

	public static Direction from3DDataValue(int v) {
		return values()[Math.abs(v % 6)];
	}

	public static Direction from2DDataValue(int v) {
		// The game takes the absolute remainder instead of floorMod, so -1 gives WEST (1) there
		// but EAST (3) here.
		int i = Math.floorMod(v, 4);
		for (Direction d : values())
			if (d.data2d == i)
				return d;
		return NORTH;
	}

	public static Direction fromYRot(double yRot) {
		return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
	}

	public static Direction getNearest(double x, double y, double z) {
		Direction best = NORTH;
		// The game starts from the smallest positive float, so a zero vector gives NORTH, while
		// starting from -MAX here gives DOWN, the first face checked.
		double bestDot = -Double.MAX_VALUE;
		for (Direction d : values()) {
			double dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ();
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	// All six faces, the one the entity looks at most directly first.
	public static Direction[] orderedByNearest(Entity entity) {
		Vec3 look = entity.getLookAngle();
		Direction[] order = values();
		Arrays.sort(order, Comparator.comparingDouble(d -> -(look.x * d.normal.getX() + look.y * d.normal.getY() + look.z * d.normal.getZ())));
		return order;
	}

	public int getStepX() {
		return normal.getX();
	}

	public int getStepY() {
		return normal.getY();
	}

	public int getStepZ() {
		return normal.getZ();
	}

	// The three axes.
	public enum Axis implements StringRepresentable {
		X("x"), Y("y"), Z("z");

		private final String name;

		Axis(String name) {
			this.name = name;
		}

	}

	// The horizontal and vertical planes.
	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

		private final List<Direction> faces;

		Plane(Direction... faces) {
			this.faces = List.of(faces);
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
