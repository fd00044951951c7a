/*
 * When a KonAttackEntity first spawns, its ANIM value is written as 1000 and then 0, leaving 0;
 * other entity types are left alone.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.entity.KonAttackEntity;

public class KonAttackOnInitialEntitySpawnProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof KonAttackEntity _datEntL1)
			_datEntL1.getEntityData().set(KonAttackEntity.ANIM, 1000);
		if (entity instanceof KonAttackEntity _datEntL2)
			_datEntL2.getEntityData().set(KonAttackEntity.ANIM, 0);
	}
}
