/*
 * Removes the crow outright whenever it is hurt, acting only on the server.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class CrowEntityIsHurtProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (!entity.level().isClientSide())
			entity.discard();
	}
}
