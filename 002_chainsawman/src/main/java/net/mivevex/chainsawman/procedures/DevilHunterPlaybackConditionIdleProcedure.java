package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class DevilHunterPlaybackConditionIdleProcedure {

	/**
	 * Treats the entity as idle unless it moves in positive x or z.
	 */
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		// Negative velocity on either axis also counts as idle, so only motion toward +x or +z
		// plays the moving animation.
		if (entity.getDeltaMovement().x() <= 0 && entity.getDeltaMovement().z() <= 0) {
			return true;
		}
		return false;
	}
}
