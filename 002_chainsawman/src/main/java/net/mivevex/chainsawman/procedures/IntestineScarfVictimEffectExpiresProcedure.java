/*
 * Turns gravity back on for the entity, undoing the suspension the victim tick procedure applies.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;

public class IntestineScarfVictimEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.setNoGravity(false);
	}
}
