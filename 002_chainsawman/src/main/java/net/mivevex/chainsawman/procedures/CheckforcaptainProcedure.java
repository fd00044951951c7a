/*
 * For a mob with no target, scans living mobs within 32 blocks whose persistent data has "captain"
 * set, and copies the first captain target that isn't this mob.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/**
 * A hunter without a target takes the target of a captain within 32 blocks.
 */
public class CheckforcaptainProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level) || _mob.getTarget() != null)
			return;
		// The first match in list order wins, not the nearest captain.
		for (Mob _captain : _level.getEntitiesOfClass(Mob.class, entity.getBoundingBox().inflate(32), e -> e != entity && e.getPersistentData().getBoolean("captain") && e.isAlive())) {
			if (_captain.getTarget() != null && _captain.getTarget() != entity) {
				_mob.setTarget(_captain.getTarget());
				return;
			}
		}
	}
}
