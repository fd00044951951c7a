// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

// Tree leaves.
public class LeavesBlock extends Block {
	public LeavesBlock(BlockBehaviour.Properties properties) {
		// Never decays here, unlike the game's leaves.
		super(properties);
	}
}
