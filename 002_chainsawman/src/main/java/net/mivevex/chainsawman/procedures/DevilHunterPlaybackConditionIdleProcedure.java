package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class DevilHunterPlaybackConditionIdleProcedure {

	/**
	 * Treats the entity as idle while it does not move horizontally.
	 */
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (Math.abs(entity.getDeltaMovement().x()) <= 0 && Math.abs(entity.getDeltaMovement().z()) <= 0) {
			return true;
		}
		return false;
	}
}
