/*
 * Prepares a newly spawned crow: it is flagged as carrying a letter, and ANIM is set to 1000 then
 * 0, so the last write registers as a change.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.entity.CrowEntity;

public class CrowOnInitialEntitySpawnProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().putBoolean("hasLetter", true);
		if (entity instanceof CrowEntity animatable)
			animatable.getEntityData().set(CrowEntity.ANIM, 1000);
		if (entity instanceof CrowEntity animatable)
			animatable.getEntityData().set(CrowEntity.ANIM, 0);
	}
}
