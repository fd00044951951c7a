/*
 * Handles the end of a curse effect. A Mob target gets back the no-AI flag saved under
 * ChainsawmanCurseTargetWasNoAI, and then the three curse keys are dropped from the entity's
 * persistent data.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

public class CursedEFfectEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A target that outlived the curse gets its own AI back.
		if (entity instanceof Mob _mob && entity.getPersistentData().contains("ChainsawmanCurseTargetWasNoAI"))
			_mob.setNoAi(entity.getPersistentData().getBoolean("ChainsawmanCurseTargetWasNoAI"));
		// The saved flag is removed only after it was read above. Removing it first would skip the
		// AI restore.
		entity.getPersistentData().remove("ChainsawmanCurseInitialized");
		entity.getPersistentData().remove("ChainsawmanCurseExecutionTick");
		entity.getPersistentData().remove("ChainsawmanCurseTargetWasNoAI");
	}
}
