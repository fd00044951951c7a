/*
 * Halts a mob on the server by stopping its path navigation and zeroing its horizontal motion.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/**
 * Makima stands still: her path is dropped.
 */
public class MakimaStopProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		_mob.getNavigation().stop();
		// Vertical speed is kept, so a falling mob keeps falling.
		entity.setDeltaMovement(0, entity.getDeltaMovement().y, 0);
	}
}
