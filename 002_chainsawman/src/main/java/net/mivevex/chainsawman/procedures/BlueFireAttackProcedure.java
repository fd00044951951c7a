/*
 * Lets a mob shoot one BLUE_FIRE projectile at its living target's eyes at speed 1.5, at most once
 * every 60 game ticks. The cooldown is a game-time deadline kept in the mob's persistent data.
 * There is no shot or sound on the client, without a target, or before the deadline.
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
 * A hunter with the blue fire contract burns its target from range.
 */
public class BlueFireAttackProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		// A missing key reads as 0, so with no key stored the check passes. After a shot at game
		// time 1000, the next one is allowed from 1060.
		if (_level.getGameTime() < entity.getPersistentData().getLong("blueFireCooldownUntil"))
			return;
		entity.getPersistentData().putLong("blueFireCooldownUntil", _level.getGameTime() + 60);
		{
			Entity _shot = ChainsawmanModEntities.BLUE_FIRE.get().create(_level);
			if (_shot != null) {
				_shot.setPos(entity.getX(), entity.getEyeY() - 0.1, entity.getZ());
				Vec3 _aim = _target.getEyePosition().subtract(_shot.position());
				if (_shot instanceof Projectile _projectile) {
					_projectile.setOwner(entity);
					_projectile.shoot(_aim.x, _aim.y, _aim.z, 1.5f, 0f);
				} else {
					// A non-Projectile entity instead gets the aim normalised to length 1.5, with
					// no owner set.
					_shot.setDeltaMovement(_aim.normalize().scale(1.5));
				}
				_level.addFreshEntity(_shot);
			}
		}
		_level.playSound(null, entity.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1, 0.7f);
	}
}
