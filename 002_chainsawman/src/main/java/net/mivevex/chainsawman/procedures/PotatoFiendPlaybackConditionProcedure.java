/*
 * Returns true when the entity has no target, which includes any entity that is not a Mob. A null
 * entity gives false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PotatoFiendPlaybackConditionProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) == null;
	}
}
