// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

// Random ground positions near a mob, toward or away from a point.
public final class DefaultRandomPos {
	private DefaultRandomPos() {
	}

	@Nullable
	public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
		RandomSource r = mob.getRandom();
		// A mob near the area it is restricted to picks spots inside it
		boolean restrict = mob.hasRestriction() && mob.getRestrictCenter().closerToCenterThan(mob.position(), mob.getRestrictRadius() + horizontal + 1);
		// Takes the first usable spot; the game scores its ten tries by walk-target value and
		// keeps the best.
		for (int i = 0; i < 10; i++) {
			Vec3 v = stand(mob, mob.getX() + r.nextInt(2 * horizontal + 1) - horizontal, mob.getY() + r.nextInt(2 * vertical + 1) - vertical,
					mob.getZ() + r.nextInt(2 * horizontal + 1) - horizontal);
			if (v != null && (!restrict || mob.isWithinRestriction(BlockPos.containing(v)))) {
				return v;
			}
		}
		return null;
	}

	@Nullable
	public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 from) {
		Vec3 dir = mob.position().subtract(from);
		return towards(mob, horizontal, vertical, dir);
	}

	@Nullable
	private static Vec3 towards(PathfinderMob mob, int horizontal, int vertical, Vec3 dir) {
		RandomSource r = mob.getRandom();
		Vec3 flat = new Vec3(dir.x, 0.0D, dir.z);
		if (flat.lengthSqr() < 1.0E-6D) {
			return getPos(mob, horizontal, vertical);
		}
		flat = flat.normalize();
		for (int i = 0; i < 10; i++) {
			double angle = (r.nextDouble() - 0.5D) * Math.PI / 2.0D;
			double cos = Math.cos(angle);
			double sin = Math.sin(angle);
			double dx = flat.x * cos - flat.z * sin;
			double dz = flat.x * sin + flat.z * cos;
			double dist = horizontal * (0.5D + r.nextDouble() * 0.5D);
			Vec3 v = stand(mob, mob.getX() + dx * dist, mob.getY() + r.nextInt(2 * vertical + 1) - vertical, mob.getZ() + dz * dist);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	// The bottom centre of a free block with ground under it, searched up and down a little
	@Nullable
	private static Vec3 stand(PathfinderMob mob, double x, double y, double z) {
		BlockPos pos = BlockPos.containing(x, y, z);
		for (int dy = 0; dy < 8; dy++) {
			for (int sign : new int[] { 1, -1 }) {
				BlockPos p = pos.above(dy * sign);
				if (mob.level().getBlockState(p).isAir() && !mob.level().getBlockState(p.below()).isAir()) {
					return new Vec3(p.getX() + 0.5D, p.getY(), p.getZ() + 0.5D);
				}
			}
		}
		return null;
	}
}
