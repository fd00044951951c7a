package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class PochitaEntityDisplayConditionProcedure {
	/**
	 * The calm chain layer shows while Pochita is not angry.
	 */
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		// A missing isAngry key reads false, so the calm layer shows.
		return !entity.getPersistentData().getBoolean("isAngry");
	}
}
