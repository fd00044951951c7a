/*
 * Prepares an entity for rebirth by removing six fiend-related effects from it when it is living
 * and resetting warfiendPossessed and eyeType in its player variables.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetfiendforrebirthProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// A reborn player is no fiend any more: the fiend effects and state go.
		if (entity instanceof LivingEntity _entity) {
			_entity.removeEffect(ChainsawmanModMobEffects.FIEND);
			_entity.removeEffect(ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT);
			_entity.removeEffect(ChainsawmanModMobEffects.ANGELFIEND);
			_entity.removeEffect(ChainsawmanModMobEffects.WAR_FIEND_EFFECT);
			_entity.removeEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED);
			_entity.removeEffect(ChainsawmanModMobEffects.SHARK_FIEND);
		}
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		_vars.warfiendPossessed = false;
		// An eyeType of 0 makes the eye-setting procedures fall back to their first eye helmet.
		_vars.eyeType = 0;
		_vars.markSyncDirty();
	}
}
