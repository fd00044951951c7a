package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/**
 * Hunters without a captain nearby name one of themselves captain; the others follow.
 */
public class CheckforcaptainProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		Mob _captain = null;
		for (Mob _other : _level.getEntitiesOfClass(Mob.class, entity.getBoundingBox().inflate(32), e -> e.getPersistentData().getBoolean("isCaptain") && e.isAlive())) {
			_captain = _other;
			break;
		}
		if (_captain == null) {
			entity.getPersistentData().putBoolean("isCaptain", true);
			return;
		}
		if (_captain != entity && _mob.getTarget() == null && _captain.getTarget() != null)
			_mob.setTarget(_captain.getTarget());
	}
}
