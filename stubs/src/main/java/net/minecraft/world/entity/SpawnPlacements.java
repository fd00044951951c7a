// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

// Where and when each entity type may spawn naturally (filled by RegisterSpawnPlacementsEvent).
public class SpawnPlacements {
	// One entity type's rule.
	public record Data(SpawnPlacementType placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
	}

	static final Map<EntityType<?>, Data> DATA_BY_TYPE = new HashMap<>();

	public static Map<EntityType<?>, Data> data() {
		return DATA_BY_TYPE;
	}

	public static Heightmap.Types getHeightmapType(EntityType<?> type) {
		Data d = DATA_BY_TYPE.get(type);
		return d == null || d.heightmap() == null ? Heightmap.Types.MOTION_BLOCKING_NO_LEAVES : d.heightmap();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
		Data d = DATA_BY_TYPE.get(type);
		return d == null || ((SpawnPredicate<T>) d.predicate()).test(type, level, reason, pos, random);
	}

	// Decides whether an entity of a type may spawn at a place.
	@FunctionalInterface
	public interface SpawnPredicate<T extends Entity> {
		boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
	}
}
