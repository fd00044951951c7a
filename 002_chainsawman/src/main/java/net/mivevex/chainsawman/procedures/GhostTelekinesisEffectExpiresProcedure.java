/*
 * Turns gravity back on for the entity when the telekinesis effect expires.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class GhostTelekinesisEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.setNoGravity(false);
	}
}
