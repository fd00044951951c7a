// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// A block as placed in the level (blocks here have one state each).
public final class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean is(TagKey<Block> tag) {
		return TagLoader.contains(tag, BuiltInRegistries.BLOCK.getKey(block));
	}

	private BlockBehaviour.Properties p() {
		return block.properties();
	}

	public boolean isAir() {
		return p().isAir;
	}

	public boolean liquid() {
		return p().liquid;
	}

	public boolean hasCollision() {
		return p().hasCollision && !p().isAir && !p().liquid;
	}

	public boolean blocksMotion() {
		return hasCollision();
	}

	public boolean isSolid() {
		return hasCollision();
	}

	public boolean canOcclude() {
		return p().canOcclude && hasCollision();
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return block.getCollisionShape(this, level, pos, CollisionContext.empty());
	}

	/**
	 * Ignores the shape and only checks collision, unlike the game, which tests whether the
	 * collision shape is a full cube.
	 */
	public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
		return hasCollision();
	}

	public boolean isSolidRender(BlockGetter level, BlockPos pos) {
		return canOcclude();
	}

	/**
	 * Ignores the face, level and position and only checks collision, unlike the game, which tests
	 * the shape of the given face.
	 */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
		return hasCollision();
	}

	public float getDestroySpeed(BlockGetter level, BlockPos pos) {
		return p().destroyTime;
	}

	public SoundType getSoundType() {
		return p().soundType;
	}

	public int getLightEmission() {
		return p().lightEmission.applyAsInt(this);
	}

	public FluidState getFluidState() {
		return block.getFluidState(this);
	}

	@Override
	public String toString() {
		return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}";
	}
}
