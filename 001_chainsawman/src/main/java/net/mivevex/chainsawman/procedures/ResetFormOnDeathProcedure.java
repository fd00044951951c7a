/*
 * Undoes the entity's active devil form using the csm_devil value from its player data. For each
 * value from 1 to 5, it first clears the hybrid move selection through ResetHybridMovesProcedure
 * and then removes that form's mob effects. The branches form an else-if chain, so at most one
 * form is cleared. Values outside 1 to 5 change nothing, not even the move selection. The
 * csm_devil value itself is left as it is.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetFormOnDeathProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 1) {
			// The move reset needs only the data attachment, so it also applies to non-living
			// entities, while the effect removals below need a LivingEntity.
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.DASH_CHAINSAW);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CHAINSLEGS);
		} else if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 2) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMB_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMBMARK);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD);
		} else if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 3) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
		} else if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 4) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_EFFECT);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_MARKED);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SLASH_EFFECT);
		} else if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 5) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID);
		}
	}
}
