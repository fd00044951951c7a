/*
 * Keeps the shark devil's animation value in step with its movement. It records the current idle
 * or moving state in the "isIdle" persistent flag and writes ANIM only when that state changes.
 * Each change writes 1000 first, then 1 when the devil stops or -2 when it starts moving.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.entity.SharkDevilEntity;

public class SharkDevilOnEntityTickUpdateProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Only horizontal motion counts, so vertical movement alone still counts as idle.
		if (entity.getDeltaMovement().x() == 0 && entity.getDeltaMovement().z() == 0) {
			if (!entity.getPersistentData().getBoolean("isIdle")) {
				if (entity instanceof SharkDevilEntity animatable)
					animatable.getEntityData().set(SharkDevilEntity.ANIM, 1000);
				if (entity instanceof SharkDevilEntity animatable)
					animatable.getEntityData().set(SharkDevilEntity.ANIM, 1);
				entity.getPersistentData().putBoolean("isIdle", true);
			}
		} else {
			if (entity.getPersistentData().getBoolean("isIdle")) {
				if (entity instanceof SharkDevilEntity animatable)
					animatable.getEntityData().set(SharkDevilEntity.ANIM, 1000);
				if (entity instanceof SharkDevilEntity animatable)
					animatable.getEntityData().set(SharkDevilEntity.ANIM, -2);
				entity.getPersistentData().putBoolean("isIdle", false);
			}
		}
	}
}
