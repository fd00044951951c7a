// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

// A planted crop.
public class CropBlock extends Block {
	public CropBlock(BlockBehaviour.Properties properties) {
		// Never grows here, unlike the game's crops.
		super(properties);
	}
}
