// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

// Posted on the mod bus: listeners give where and when their entity types may spawn naturally.
public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
	private final Map<EntityType<?>, SpawnPlacements.Data> map;

	// Fills the game's own table (SpawnPlacements).
	public RegisterSpawnPlacementsEvent() {
		this(SpawnPlacements.data());
	}

	public RegisterSpawnPlacementsEvent(Map<EntityType<?>, SpawnPlacements.Data> map) {
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		SpawnPlacements.Data old = map.get(entityType);
		if (old == null || operation == Operation.REPLACE) {
			map.put(entityType, new SpawnPlacements.Data(placementType, heightmap, predicate));
			return;
		}
		SpawnPlacements.SpawnPredicate<T> first = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
		SpawnPlacements.SpawnPredicate<T> combined = operation == Operation.AND
				? (type, level, reason, pos, random) -> first.test(type, level, reason, pos, random) && predicate.test(type, level, reason, pos, random)
				: (type, level, reason, pos, random) -> first.test(type, level, reason, pos, random) || predicate.test(type, level, reason, pos, random);
		map.put(entityType, new SpawnPlacements.Data(placementType != null ? placementType : old.placement(), heightmap != null ? heightmap : old.heightmap(), combined));
	}

	public enum Operation {
		OR, AND, REPLACE
	}
}
