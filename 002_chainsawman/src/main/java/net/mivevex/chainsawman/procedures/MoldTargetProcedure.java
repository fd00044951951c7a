/*
 * Puts MOLD_DEVIL on a mob's live target for 100 ticks, at most once per 200 game ticks as tracked
 * by the moldCooldownUntil deadline, and sprays spore particles around the target.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * A hunter with the mold contract grows mold on its target.
 */
public class MoldTargetProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		if (_level.getGameTime() < entity.getPersistentData().getLong("moldCooldownUntil"))
			return;
		entity.getPersistentData().putLong("moldCooldownUntil", _level.getGameTime() + 200);
		// Unlike the forceAddEffect calls elsewhere, addEffect goes through the target's normal
		// effect checks, so a target that does not take the effect still starts the cooldown.
		_target.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.MOLD_DEVIL, 100, 0));
		_level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, _target.getX(), _target.getY() + 1, _target.getZ(), 20, 0.4, 0.6, 0.4, 0);
	}
}
