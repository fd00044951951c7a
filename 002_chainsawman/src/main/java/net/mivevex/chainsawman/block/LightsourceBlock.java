package net.mivevex.chainsawman.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The light level is fixed at 15 for every state of this block.
 */
public class LightsourceBlock extends Block {
	public LightsourceBlock() {
		// An invisible full-brightness light: no collision, breaks at once, drops nothing.
		super(BlockBehaviour.Properties.of().sound(SoundType.GLASS).instabreak().noCollission().noOcclusion().lightLevel(s -> 15).noLootTable());
	}
}
