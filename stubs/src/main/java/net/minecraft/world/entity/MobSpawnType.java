// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

// Why a mob was spawned.
public enum MobSpawnType {
	NATURAL,
	CHUNK_GENERATION,
	SPAWNER,
	STRUCTURE,
	BREEDING,
	MOB_SUMMONED,
	JOCKEY,
	EVENT,
	CONVERSION,
	REINFORCEMENT,
	TRIGGERED,
	BUCKET,
	SPAWN_EGG,
	COMMAND,
	DISPENSER,
	PATROL;

	public static boolean isSpawner(MobSpawnType type) {
		// Here TRIGGERED counts; the game counts TRIAL_SPAWNER instead.
		return type == SPAWNER || type == TRIGGERED;
	}
}
