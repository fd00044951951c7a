/*
 * Removes the public safety effect as soon as it is applied unless the entity's isOnPublicSafety
 * flag is set, so only flagged entities can keep it.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PublicSafetyEffectStartedappliedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isOnPublicSafety)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY);
		}
	}
}
