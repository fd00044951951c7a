package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class PochitaEntityDisplayCondition1Procedure {
	/**
	 * The angry chain layer shows while Pochita is angry.
	 */
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		// A missing isAngry key reads false, so this layer stays hidden.
		return entity.getPersistentData().getBoolean("isAngry");
	}
}
