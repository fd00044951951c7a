/*
 * Spawn checks for the skeleton demon that discard it right after spawning when it is outside the
 * overworld and outside the nether soul sand valley biome, or when another live skeleton demon
 * stands closer than 64 blocks. The biome is read at the spawn coordinates passed in, while the
 * distance test uses the entity's own position.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.entity.SkeletonDemonEntity;

public class SkeletonDemonOnInitialEntitySpawnProcedure {
	private static final double MIN_DISTANCE_BETWEEN_SKELETONS = 64.0D;
	/**
	 * Squared once so the loop can compare squared distances: 64 squared is 4096.
	 */
	private static final double MIN_DISTANCE_SQR = MIN_DISTANCE_BETWEEN_SKELETONS * MIN_DISTANCE_BETWEEN_SKELETONS;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof SkeletonDemonEntity skeleton && world instanceof ServerLevel level) {
			BlockPos pos = BlockPos.containing(x, y, z);
			// Only allowed in the overworld or in a nether soul sand valley
			if (!level.dimension().equals(Level.OVERWORLD)) {
				// Any dimension other than the overworld and the nether is also discarded here.
				if (!level.dimension().equals(Level.NETHER) || !level.getBiome(pos).is(Biomes.SOUL_SAND_VALLEY)) {
					skeleton.discard();
					return;
				}
			}

			// The box grows 64 blocks on each side, so its corners reach farther than 64; the
			// squared-distance check below trims those. Example: another demon 60 blocks off on
			// both X and Z is in the box, but 7200 is not below 4096, so the new one stays.
			AABB searchArea = skeleton.getBoundingBox().inflate(MIN_DISTANCE_BETWEEN_SKELETONS);
			for (SkeletonDemonEntity otherSkeleton : level.getEntitiesOfClass(SkeletonDemonEntity.class, searchArea, other ->
					other != skeleton && other.isAlive() && !other.isRemoved())) {
				if (skeleton.distanceToSqr(otherSkeleton) < MIN_DISTANCE_SQR) {
					skeleton.discard();
					return;
				}
			}
		}
	}
}
