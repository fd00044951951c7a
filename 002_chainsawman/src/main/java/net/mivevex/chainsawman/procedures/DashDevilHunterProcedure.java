/*
 * Makes a server-side Mob lunge at its live attack target when the target is 3 to 10 blocks away.
 * An 80-tick cooldown is kept in the Mob's persistent data.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * A hunter with a blade closes in on its target with a dash.
 */
public class DashDevilHunterProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		double _dist = entity.distanceTo(_target);
		if (_dist < 3 || _dist > 10)
			return;
		// A missing dashCooldownUntil key reads as 0, so the first dash is never blocked by it.
		if (_level.getGameTime() < entity.getPersistentData().getLong("dashCooldownUntil"))
			return;
		entity.getPersistentData().putLong("dashCooldownUntil", _level.getGameTime() + 80);
		Vec3 _dir = _target.position().subtract(entity.position()).normalize();
		// The direction is a unit vector. Only its horizontal parts are scaled by 1.4, and a fixed
		// 0.2 upward lift is set; hurtMarked makes the server push the new motion to clients.
		entity.setDeltaMovement(_dir.x * 1.4, 0.2, _dir.z * 1.4);
		entity.hurtMarked = true;
	}
}
