/*
 * Makes a mob fire six vanilla arrows from eye height at its current target's eyes, with no cost
 * and no cooldown of its own. It does nothing on the client or when there is no living target.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * The skeleton demon looses a fan of arrows at its target.
 */
public class ArrowBarrageSkeletonProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		for (int i = 0; i < 6; i++) {
			Entity _shot = EntityType.ARROW.create(_level);
			if (_shot instanceof Projectile _projectile) {
				_projectile.setPos(entity.getX(), entity.getEyeY() - 0.1, entity.getZ());
				_projectile.setOwner(entity);
				Vec3 _aim = _target.getEyePosition().subtract(_projectile.position());
				// Every arrow is aimed at the target's eyes, but with speed 1.8 and inaccuracy 12,
				// so the six spread randomly around that line.
				_projectile.shoot(_aim.x, _aim.y, _aim.z, 1.8f, 12f);
				_level.addFreshEntity(_projectile);
			}
		}
	}
}
