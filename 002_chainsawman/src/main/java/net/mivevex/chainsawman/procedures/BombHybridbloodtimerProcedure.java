/*
 * Drains the entity's blood bar once every 20 ticks while BOMB_HYBRID is active, and ends the
 * hybrid state when the bar runs out.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BombHybridbloodtimerProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.tickCount % 20 == 0 && (entity instanceof LivingEntity _livEnt3 && _livEnt3.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID))) {
			// Blood drains faster while in combat
			if (entity instanceof LivingEntity _livEnt6 && _livEnt6.hasEffect(ChainsawmanModMobEffects.IN_COMBAT)) {
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1.5;
				_vars.markSyncDirty();
			} else {
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1;
				_vars.markSyncDirty();
			}
			// In combat, a bar starting at 3 reads 1.5 and then 0, so the effect is removed on the
			// second drain; out of combat it takes three drains. Nothing clamps the bar, so it can
			// also land below zero. Removing the effect is followed by a reset of the hybrid
			// moves.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 0) {
				if (entity instanceof LivingEntity _entity)
					_entity.removeEffect(ChainsawmanModMobEffects.BOMB_HYBRID);
				ResetHybridMovesProcedure.execute(entity);
			}
		}
	}
}
