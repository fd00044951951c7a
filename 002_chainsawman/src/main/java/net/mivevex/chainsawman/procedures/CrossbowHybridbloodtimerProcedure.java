/*
 * Drains a crossbow-transformed entity's blood bar once every 20 ticks, by 2 while it also has
 * IN_COMBAT and by 1.5 otherwise, and once the bar reaches 0 or below removes both effects and
 * resets the hybrid moves. For example, a bar of 10 out of combat goes 8.5, 7, 5.5, 4, 2.5, 1,
 * then -0.5, which ends the form on the seventh drain, about seven seconds at 20 ticks per second.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class CrossbowHybridbloodtimerProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.tickCount % 20 == 0) {
			if (entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED) : false) {
				if (entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.IN_COMBAT) : false) {
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar - 2;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				} else {
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar - 1.5;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				}
				if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar <= 0) {
					if (entity instanceof LivingEntity _entity)
						_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
					if (entity instanceof LivingEntity _entity)
						_entity.removeEffect(ChainsawmanModMobEffects.IN_COMBAT);
					ResetHybridMovesProcedure.execute(entity);
				}
			}
		}
	}
}
