/*
 * Fires a BANG_CONTROL entity from a mob's eyes toward its live target's eyes, gated by the
 * makimaBangUntil deadline it shares with the fast bang. If the created entity is a Projectile,
 * the caster owns it and it is shot at speed 3 with no spread. Otherwise it only gets a velocity
 * of length 3 along the aim.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

/**
 * Makima points at her target and says bang.
 */
public class MakimaShootBangProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		if (_level.getGameTime() < entity.getPersistentData().getLong("makimaBangUntil"))
			return;
		entity.getPersistentData().putLong("makimaBangUntil", _level.getGameTime() + 30);
		{
			Entity _shot = ChainsawmanModEntities.BANG_CONTROL.get().create(_level);
			if (_shot != null) {
				_shot.setPos(entity.getX(), entity.getEyeY() - 0.1, entity.getZ());
				// The aim is measured from the shot's spawn point, 0.1 below the caster's eyes, so
				// the shot heads for the target's eyes.
				Vec3 _aim = _target.getEyePosition().subtract(_shot.position());
				if (_shot instanceof Projectile _projectile) {
					_projectile.setOwner(entity);
					_projectile.shoot(_aim.x, _aim.y, _aim.z, 3.0f, 0f);
				} else {
					// normalize gives a unit vector, so scale(3.0) yields speed 3 whatever the
					// distance.
					_shot.setDeltaMovement(_aim.normalize().scale(3.0));
				}
				_level.addFreshEntity(_shot);
			}
		}
		// The sound plays, and the cooldown stays set, even when create returned null.
		_level.playSound(null, entity.blockPosition(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.HOSTILE, 1, 0.7f);
	}
}
