/*
 * Returns true when the entity's x or z velocity is nonzero, the opposite of the idle check for
 * any non-null entity; null gives false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class SpiderDemonPlaybackConditionWalkProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (Math.abs(entity.getDeltaMovement().x()) > 0 || Math.abs(entity.getDeltaMovement().z()) > 0) {
			return true;
		}
		return false;
	}
}
