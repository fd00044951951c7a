/*
 * Teleports the entity to the position saved in its stepX, stepY and stepZ persistent values. Two
 * server ticks later it sets those values to 0, after the teleport has already read them.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;

public class StepTPHybridEffectExpiresProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		{
			Entity _ent = entity;
			_ent.teleportTo(entity.getPersistentData().getDouble("stepX"), entity.getPersistentData().getDouble("stepY"), entity.getPersistentData().getDouble("stepZ"));
		}
		ChainsawmanMod.queueServerWork(2, () -> {
			entity.getPersistentData().putDouble("stepX", 0);
			entity.getPersistentData().putDouble("stepY", 0);
			entity.getPersistentData().putDouble("stepZ", 0);
		});
	}
}
