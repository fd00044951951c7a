/*
 * Runs while the public safety effect is active. It drops the effect if isOnPublicSafety is off.
 * It also keeps a +0.05 movement-speed modifier with the id sprintsafety present while the entity
 * sprints and removes it when the entity stops.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PublicSafetyOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Repeats the check made on application, so clearing the flag later also ends the effect.
		// The sprint handling below still runs on that same call.
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isOnPublicSafety)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY);
		}
		if (entity.isSprinting() && !((entity instanceof LivingEntity _livEnt4 && _livEnt4.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(ResourceLocation.parse("chainsawman:sprintsafety"))))) {
			if (entity instanceof LivingEntity _entity) {
				AttributeInstance _ins = _entity.getAttribute(Attributes.MOVEMENT_SPEED);
				// ADD_VALUE adds to base speed before multipliers, so a base of 0.1 becomes 0.15
				// while sprinting. The inner hasModifier check means the modifier is added only
				// once.
				final AttributeModifier _modifier = new AttributeModifier(ResourceLocation.parse("chainsawman:sprintsafety"), 0.05, AttributeModifier.Operation.ADD_VALUE);
				{
					if (!_ins.hasModifier(_modifier.id()))
						_ins.addPermanentModifier(_modifier);
					}
				}
		} else if (!entity.isSprinting() && (entity instanceof LivingEntity _livEnt11 && _livEnt11.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(ResourceLocation.parse("chainsawman:sprintsafety"))) && entity instanceof LivingEntity _entity) {
			AttributeInstance _ins = _entity.getAttribute(Attributes.MOVEMENT_SPEED);
			_ins.removeModifier(ResourceLocation.parse("chainsawman:sprintsafety"));
		}
	}
}
