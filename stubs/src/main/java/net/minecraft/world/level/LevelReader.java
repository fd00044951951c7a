// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

// Reads a level: blocks, heights, biomes, light, chunks, collisions.
public interface LevelReader extends BlockGetter {
	boolean isClientSide();

	int getHeight(Heightmap.Types type, int x, int z);

	Holder<Biome> getBiome(BlockPos pos);

	int getBrightness(LightLayer layer, BlockPos pos);

	LevelChunk getChunk(int chunkX, int chunkZ);

	WorldBorder getWorldBorder();

	RegistryAccess registryAccess();

	boolean noCollision(Entity entity, AABB box);

	default boolean noCollision(AABB box) {
		return noCollision(null, box);
	}

	default boolean hasChunkAt(BlockPos pos) {
		return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	default boolean hasChunk(int chunkX, int chunkZ) {
		return true;
	}

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	// True when no block that stops light stands above the position.
	default boolean canSeeSky(BlockPos pos) {
		// Every chunk counts as loaded in this stub; in the game, chunks that are not loaded give
		// false.
		return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
	}

	default boolean canSeeSkyFromBelowWater(BlockPos pos) {
		BlockPos p = pos;
		while (p.getY() < getMaxBuildHeight() && (getBlockState(p).isAir() || !getFluidState(p).isEmpty()))
			p = p.above();
		return p.getY() >= getMaxBuildHeight() || canSeeSky(p);
	}

	// The registered entry of a key, from the level's registries.
	default <T> Holder.Reference<T> holderOrThrow(ResourceKey<T> key) {
		ResourceKey<Registry<T>> registryKey = ResourceKey.createRegistryKey(key.registry());
		return registryAccess().<T>registryOrThrow(registryKey).getHolderOrThrow(key);
	}
}
