/*
 * On first spawn, zeroes the entity's fuse counter in persistent data and turns gravity back on.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class RezeheadExplodeOnInitialEntitySpawnProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().putDouble("fuse", 0);
		entity.setNoGravity(false);
	}
}
