/*
 * Decides whether a zombie demon may spawn naturally at a position. The spawn needs the overworld,
 * a block that is not water and night time. It is then always allowed when a living villager is
 * within 32 blocks, and otherwise allowed on a 50% roll.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class ZombieDemonNaturalEntitySpawningConditionProcedure {
	private static final double VILLAGER_RANGE = 32.0;
	private static final double VILLAGER_RANGE_SQR = VILLAGER_RANGE * VILLAGER_RANGE;

	public static boolean execute(LevelAccessor world, double x, double y, double z) {
		Level level = null;
		// During world generation the accessor is a WorldGenLevel and not a Level, so its level is
		// taken out to check the dimension and time.
		if (world instanceof Level lvl)
			level = lvl;
		else if (world instanceof WorldGenLevel worldGenLevel)
			level = worldGenLevel.getLevel();

		if (level == null || level.dimension() != Level.OVERWORLD)
			return false;

		BlockPos pos = BlockPos.containing(x, y, z);
		if (world.getBlockState(pos).is(Blocks.WATER))
			return false;
		if (level.isDay())
			return false;

		AABB searchBox = new AABB(x - VILLAGER_RANGE, y - VILLAGER_RANGE, z - VILLAGER_RANGE, x + VILLAGER_RANGE, y + VILLAGER_RANGE, z + VILLAGER_RANGE);
		// The cube gathers candidates quickly, and the squared-distance filter narrows them to a
		// 32-block sphere. A villager 30 blocks away on each axis lies in the box but is filtered
		// out.
		boolean hasNearbyVillager = !world.getEntitiesOfClass(Villager.class, searchBox, villager ->
				villager.isAlive() && villager.distanceToSqr(x, y, z) <= VILLAGER_RANGE_SQR
		).isEmpty();

		return hasNearbyVillager || world.getRandom().nextFloat() < 0.5F;
	}
}
