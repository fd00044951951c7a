/*
 * Deals 6 mob-attack damage straight to a mob's live target, with crit particles at about chest
 * height and a blast sound, and no projectile.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/**
 * Makima's quick bang strikes her target where it stands.
 */
public class MakimaFastBangProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		// This shares the makimaBangUntil key with MakimaShootBangProcedure, so either attack
		// blocks both until the deadline; this one sets it 20 ticks ahead and the shot sets it 30.
		if (_level.getGameTime() < entity.getPersistentData().getLong("makimaBangUntil"))
			return;
		entity.getPersistentData().putLong("makimaBangUntil", _level.getGameTime() + 20);
		_target.hurt(entity.damageSources().mobAttack(_mob), 6);
		_level.sendParticles(ParticleTypes.CRIT, _target.getX(), _target.getY() + 1, _target.getZ(), 10, 0.3, 0.3, 0.3, 0.1);
		_level.playSound(null, entity.blockPosition(), SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.HOSTILE, 1, 1.2f);
	}
}
