/*
 * Each call made while the entity isn't sprinting adds one to stabilizedheal and sets
 * stabilizedsprinting to -1. On the 70th such count it adds 2 health and resets the counter;
 * sprinting calls leave the count as it is. For example, health goes from 10 to 12.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class StabilizedOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (!entity.isSprinting()) {
			entity.getPersistentData().putDouble("stabilizedheal", (entity.getPersistentData().getDouble("stabilizedheal") + 1));
			entity.getPersistentData().putDouble("stabilizedsprinting", -1);
			if (entity.getPersistentData().getDouble("stabilizedheal") >= 70) {
				if (entity instanceof LivingEntity _entity)
					_entity.setHealth((float) ((entity instanceof LivingEntity _livEnt ? _livEnt.getHealth() : -1) + 2));
				entity.getPersistentData().putDouble("stabilizedheal", 0);
			}
		}
	}
}
