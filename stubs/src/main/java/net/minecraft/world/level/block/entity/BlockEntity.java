// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// Extra data kept at a block position (no block of the stand-in has one unless a block class adds it).
public class BlockEntity {
	protected final BlockPos worldPosition;
	private BlockState blockState;

	public BlockEntity(BlockPos pos, BlockState state) {
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

}
