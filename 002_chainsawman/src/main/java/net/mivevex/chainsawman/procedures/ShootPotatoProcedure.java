/*
 * Throws a POISONUS_POTATO entity from a mob's eyes toward its live target. If that entity is a
 * Projectile, the mob owns it and it is shot at speed 1.2 with inaccuracy 2; otherwise it only
 * gets a plain velocity. No cooldown is kept here, so the calling rate is the firing rate.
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
 * The Potato fiend throws a poisonous potato at its target.
 */
public class ShootPotatoProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		{
			Entity _shot = ChainsawmanModEntities.POISONUS_POTATO.get().create(_level);
			if (_shot != null) {
				_shot.setPos(entity.getX(), entity.getEyeY() - 0.1, entity.getZ());
				Vec3 _aim = _target.getEyePosition().subtract(_shot.position());
				if (_shot instanceof Projectile _projectile) {
					_projectile.setOwner(entity);
					// The inaccuracy of 2 scatters the throw a little around the aim line.
					_projectile.shoot(_aim.x, _aim.y, _aim.z, 1.2f, 2f);
				} else {
					_shot.setDeltaMovement(_aim.normalize().scale(1.2));
				}
				_level.addFreshEntity(_shot);
			}
		}
		// The throw sound plays even when create returned null.
		_level.playSound(null, entity.blockPosition(), SoundEvents.SNOWBALL_THROW, SoundSource.HOSTILE, 1, 0.8f);
	}
}
