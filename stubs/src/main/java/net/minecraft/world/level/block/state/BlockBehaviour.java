// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// What a block does: its properties and the hooks a block class may override.
public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public Properties properties() {
		return properties;
	}

	public float getExplosionResistance() {
		return properties.explosionResistance;
	}

	// The block's outline; a full cube unless the block class says otherwise.
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return properties.isAir ? Shapes.empty() : Shapes.block();
	}

	// What entities bump into: the outline for blocks with collision, nothing for the others.
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return properties.hasCollision && !properties.isAir && !properties.liquid ? getShape(state, level, pos, context) : Shapes.empty();
	}

	// Called when the block is set in a level.
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
	}

	// Called when the block is replaced by another.
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
	}

	// A tick scheduled with ServerLevel.scheduleTick.
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	// An entity stands inside the block's space.
	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
	}

	// The settings a block is made with.
	public static class Properties {
		float destroyTime;
		float explosionResistance;
		boolean hasCollision = true;
		boolean canOcclude = true;
		boolean isAir;
		boolean liquid;
		boolean replaceable;
		/**
		 * randomTicks and requiresCorrectTool have no setter here, so they stay false; the game
		 * sets them for crops and for stone.
		 */
		boolean randomTicks;
		boolean requiresCorrectTool;
		SoundType soundType = SoundType.STONE;
		ToIntFunction<BlockState> lightEmission = s -> 0;

		public static Properties of() {
			return new Properties();
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}

		public Properties strength(float both) {
			return strength(both, both);
		}

		public Properties instabreak() {
			return strength(0.0F);
		}

		public Properties sound(SoundType type) {
			this.soundType = type;
			return this;
		}

		public Properties noCollission() {
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> light) {
			this.lightEmission = light;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}

		public Properties liquid() {
			this.liquid = true;
			return this;
		}

		/**
		 * This is ignored here; in the game it leaves the block without drops.
		 */
		public Properties noLootTable() {
			return this;
		}

	}
}
