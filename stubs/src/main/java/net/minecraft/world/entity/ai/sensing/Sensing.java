// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

// What a mob can see, remembered until the next tick.
public class Sensing {
	private final Mob mob;
	private final Map<Integer, Boolean> seen = new HashMap<>();

	public Sensing(Mob mob) {
		this.mob = mob;
	}

	public void tick() {
		this.seen.clear();
	}

	public boolean hasLineOfSight(Entity entity) {
		return this.seen.computeIfAbsent(entity.getId(), id -> this.mob.hasLineOfSight(entity));
	}
}
