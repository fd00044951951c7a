/*
 * Discards the projectile on the server side as soon as it hits a block; a null projectile is
 * ignored.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class BangControlProjectileHitsBlockProcedure {
	public static void execute(Entity immediatesourceentity) {
		if (immediatesourceentity == null)
			return;
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
