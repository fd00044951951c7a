/*
 * Clears the entity's no-gravity state and resets its persistent stallTick counter to 0 when the
 * effect expires.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class IsstalledEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.setNoGravity(false);
		entity.getPersistentData().putDouble("stallTick", 0);
	}
}
