/*
 * Picks the mob the user aims at, marks it as controlled in its persistent data, and puts the user
 * on a 100-tick COOLDOWN_MOVES. Only living entities within 16 blocks are tested, and the chosen
 * one must be a non-player Mob; otherwise the call returns without a cooldown.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * The Control devil takes the mob it looks at: it fights for the controller.
 */
public class ControlEntityProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = null;
		Vec3 _eye = entity.getEyePosition();
		for (LivingEntity _candidate : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(16), e -> e != entity && e.isAlive())) {
			// Aims at the candidate's mid-height. A dot product above 0.9 between the normalised
			// direction and the look vector keeps candidates within about 25.8 degrees of the
			// look, and the nearest of them wins.
			Vec3 _to = _candidate.position().add(0, _candidate.getBbHeight() / 2, 0).subtract(_eye);
			if (_to.normalize().dot(entity.getLookAngle()) > 0.9 && (_target == null || _candidate.distanceTo(entity) < _target.distanceTo(entity)))
				_target = _candidate;
		}
		if (_target == null)
			return;
		if (!(_target instanceof Mob _mob) || _target instanceof Player)
			return;
		// Clearing the mob's current target first drops whatever it was attacking before it is
		// marked.
		_mob.setTarget(null);
		// ControlledEntityTick makes a controlled mob follow and defend its owner until control_timer ends.
		_mob.getPersistentData().putBoolean("controlled_devil", true);
		_mob.getPersistentData().putString("control_owner", entity.getStringUUID());
		_mob.getPersistentData().putDouble("control_timer", 0);
		if (entity instanceof Player _player)
			_player.displayClientMessage(Component.literal("\u00A7c" + _mob.getName().getString() + " obeys you."), true);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 100, 0, true, false), null);
	}
}
