/*
 * Removes the sprintsafety movement-speed modifier from a living entity if it has one. That undoes
 * the sprint bonus the active-tick procedure adds, so the bonus does not outlast the effect.
 * Entities without the modifier are left alone.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PublicSafetyEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity instanceof LivingEntity _livEnt2 && _livEnt2.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(ResourceLocation.parse("chainsawman:sprintsafety"))) && entity instanceof LivingEntity _entity) {
			AttributeInstance _ins = _entity.getAttribute(Attributes.MOVEMENT_SPEED);
			_ins.removeModifier(ResourceLocation.parse("chainsawman:sprintsafety"));
		}
	}
}
