/*
 * True while the entity is a Mob with a target, the exact complement of
 * PochitaEntityPlaybackConditionProcedure.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PochitaEntityPlaybackCondition1Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) != null;
	}
}
