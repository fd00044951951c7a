// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// Reading and writing block states, positions and UUIDs as tags.
public final class NbtUtils {
	private NbtUtils() {
	}

	/**
	 * Only Name is written here; the game also writes the state's Properties.
	 */
	public static CompoundTag writeBlockState(BlockState state) {
		CompoundTag tag = new CompoundTag();
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
		tag.putString("Name", id == null ? "minecraft:air" : id.toString());
		return tag;
	}

	public static BlockState readBlockState(HolderGetter<Block> blocks, CompoundTag tag) {
		if (!tag.contains("Name", Tag.TAG_STRING))
			return Blocks.AIR.defaultBlockState();
		ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
		if (id == null)
			return Blocks.AIR.defaultBlockState();
		return blocks.get(ResourceKey.create(Registries.BLOCK, id)).map(h -> h.value().defaultBlockState()).orElse(Blocks.AIR.defaultBlockState());
	}

}
