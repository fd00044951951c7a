/*
 * Drains the synced bloodbar once every 20 ticks while the entity has CHAINSAW_HYBRID, faster when
 * it is overheated or in combat. When the bar reaches 0 it ends the hybrid form and resets its
 * moves.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ChainsawbloodtimerProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// A tickCount of 0 also passes this check. Entities without CHAINSAW_HYBRID lose nothing.
		if (entity.tickCount % 20 == 0) {
			if (entity instanceof LivingEntity livingEntity && livingEntity.hasEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID)) {
				// OVERHEAT is checked first, so an entity with both OVERHEAT and IN_COMBAT loses
				// 2.5 per second, not 1.5.
				if (entity instanceof LivingEntity _livingEntity8 && _livingEntity8.hasEffect(ChainsawmanModMobEffects.OVERHEAT)) {
					{
						ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 2.5;
						_vars.markSyncDirty();
					}
				} else if (entity instanceof LivingEntity _livingEntity11 && _livingEntity11.hasEffect(ChainsawmanModMobEffects.IN_COMBAT)) {
					{
						ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1.5;
						_vars.markSyncDirty();
					}
				} else {
					{
						ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1;
						_vars.markSyncDirty();
					}
				}
				// The bar is not clamped and may go negative. For example, 2.0 under overheat
				// becomes -0.5, which still triggers this branch. Once the effect is removed,
				// draining stops.
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 0) {
					if (entity instanceof LivingEntity _entity)
						_entity.removeEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID);
					if (entity instanceof LivingEntity _entity)
						_entity.removeEffect(ChainsawmanModMobEffects.OVERHEAT);
					ResetHybridMovesProcedure.execute(entity);
				}
			}
		}
	}
}
