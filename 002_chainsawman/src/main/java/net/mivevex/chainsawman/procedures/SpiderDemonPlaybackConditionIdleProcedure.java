/*
 * Returns true when the entity's x and z velocity are both exactly zero, whatever its vertical
 * motion; a null entity gives false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class SpiderDemonPlaybackConditionIdleProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (Math.abs(entity.getDeltaMovement().x()) <= 0 && Math.abs(entity.getDeltaMovement().z()) <= 0) {
			return true;
		}
		return false;
	}
}
