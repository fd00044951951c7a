/*
 * Passes a non-null entity to ChainsawStallSystem.onAttackerEffectExpired; a null entity returns
 * at once.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class StallActiveEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		ChainsawStallSystem.onAttackerEffectExpired(entity);
	}
}
