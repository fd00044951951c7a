/*
 * Hands back the entity it receives unchanged, including null.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class ReturnplayerentityProcedure {
	public static Entity execute(Entity entity) {
		if (entity == null)
			return null;
		return entity;
	}
}
