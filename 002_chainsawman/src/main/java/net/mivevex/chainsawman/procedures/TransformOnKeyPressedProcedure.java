package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Starts the hybrid's transformation, or its revert when already transformed; GlobalTransformationProcedure
 * then runs the timeline from csmFormTick 0.
 */
public class TransformOnKeyPressedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// Only a hybrid that is not already changing form starts a new change.
		if (_vars.csm_race != 1 || _vars.csmFormState != 0)
			return;
		// After a form ends, FORM_COOLDOWN keeps the hybrid from transforming again.
		if (!_vars.csm_transformed && entity instanceof LivingEntity _living && _living.hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN))
			return;
		// State 1 transforms and state 2 reverts. Resetting csmFormTick to 0 starts the timeline
		// from its beginning.
		_vars.csmFormState = _vars.csm_transformed ? 2 : 1;
		_vars.csmFormTick = 0;
		_vars.markSyncDirty();
	}
}
