/*
 * Declares three blocks in a deferred block register under the mod id. Each holder builds its
 * block from the block class's constructor only when the register fires, so get() on a holder
 * works only after block registration has run.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.block.ContractAltarBlock;
import net.mivevex.chainsawman.block.CyanCopyBlock;
import net.mivevex.chainsawman.block.LightsourceBlock;

public class ChainsawmanModBlocks {
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks(ChainsawmanMod.MODID);
	public static final DeferredBlock<Block> CONTRACT_ALTAR = REGISTRY.register("contract_altar", ContractAltarBlock::new);
	public static final DeferredBlock<Block> CYAN_COPY = REGISTRY.register("cyan_copy", CyanCopyBlock::new);
	public static final DeferredBlock<Block> LIGHTSOURCE = REGISTRY.register("lightsource", LightsourceBlock::new);
}
