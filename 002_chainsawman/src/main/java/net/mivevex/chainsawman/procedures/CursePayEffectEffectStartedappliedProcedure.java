/*
 * Counts one curse use per application of the payment effect and lowers base max health by 2 for
 * each use, starting from 20. cursePayApplied blocks repeat counting until the expire procedure
 * clears it.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class CursePayEffectEffectStartedappliedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (!entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).cursePayApplied) {
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).cursePayApplied = true;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).curseUses = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).curseUses + 1;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			if (entity instanceof LivingEntity _livEnt) {
				if (_livEnt.getAttributes().hasAttribute(Attributes.MAX_HEALTH))
					_livEnt.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20 - (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).curseUses * 2));
			}
		}
	}
}
