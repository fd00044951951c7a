// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// Reads blocks by position.
public interface BlockGetter {
	BlockState getBlockState(BlockPos pos);

	default FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	default BlockEntity getBlockEntity(BlockPos pos) {
		return null;
	}

	/**
	 * Fixed at the overworld's range for every level, where the game's nether and end span 0 to
	 * 256.
	 */
	default int getMinBuildHeight() {
		return -64;
	}

	default int getMaxBuildHeight() {
		return 320;
	}

	default boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
	}

	// Walks the segment block by block and stops at the first block (or fluid) the context counts.
	default BlockHitResult clip(ClipContext ctx) {
		Vec3 from = ctx.getFrom(), to = ctx.getTo();
		Vec3 d = to.subtract(from);
		double len = d.length();
		if (len < 1.0E-7)
			return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
		// Samples every eighth of a block and hits whole cubes, where the game walks each crossed
		// block against its shape.
		int steps = Mth.ceil(len * 8.0D);
		BlockPos last = null;
		for (int i = 0; i <= steps; i++) {
			Vec3 p = from.add(d.scale((double) i / steps));
			BlockPos pos = BlockPos.containing(p);
			if (pos.equals(last))
				continue;
			last = pos;
			BlockState state = getBlockState(pos);
			boolean hitBlock = ctx.blockHits(state);
			boolean hitFluid = ctx.fluidHits(getFluidState(pos));
			if (hitBlock || hitFluid) {
				Vec3 prev = from.add(d.scale((double) Math.max(0, i - 1) / steps));
				Direction face = faceBetween(prev, pos);
				Vec3 at = new net.minecraft.world.phys.AABB(pos).clip(from, to).orElse(p);
				return new BlockHitResult(at, face, pos, false);
			}
		}
		Vec3 dn = d.normalize();
		return BlockHitResult.miss(to, Direction.getNearest(dn.x, dn.y, dn.z), BlockPos.containing(to));
	}

	private static Direction faceBetween(Vec3 prev, BlockPos pos) {
		double dx = prev.x - (pos.getX() + 0.5D), dy = prev.y - (pos.getY() + 0.5D), dz = prev.z - (pos.getZ() + 0.5D);
		return Direction.getNearest(dx, dy, dz);
	}
}
