/*
 * Resets the entity's form according to its csm_devil value from 1 to 5: each branch first calls
 * ResetHybridMovesProcedure and then removes that form's effects. The else-if chain runs at most
 * one branch, and any other value, such as 8 or 13, leaves moves and effects untouched. Unlike
 * RemoveHybridPotionsProcedure, form 1 keeps STALL_ACTIVE and ISSTALLED, and no animation is
 * played.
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
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 1) {
			// In every branch the moves are reset before the effects are removed.
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CHAINSAW_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.DASH_CHAINSAW);
		} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 2) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMB_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMBMARK);
			// Removing LAUNCHINGHEAD also stops the restorehead and bloodhead counters in
			// RemoveheadprocedureProcedure from advancing.
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD);
		} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 3) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
		} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 4) {
			ResetHybridMovesProcedure.execute(entity);
			// Form 4 clears the same four effects as RemoveHybridPotionsProcedure, in a different
			// order.
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_EFFECT);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_MARKED);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SLASH_EFFECT);
		} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 5) {
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID);
		}
	}
}
