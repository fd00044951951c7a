package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

/**
 * A hunter with the fox contract calls Kon on its target.
 */
public class KonOnTargetProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		if (_level.getGameTime() < entity.getPersistentData().getLong("konCooldownUntil"))
			return;
		entity.getPersistentData().putLong("konCooldownUntil", _level.getGameTime() + 200);
		if (_target instanceof ServerPlayer _player) {
			// The player's own tick (DefinitiveKonPlayerProcedure) raises the Kon and bites.
			_player.getPersistentData().putBoolean("konPlayerTarget", true);
			_player.getPersistentData().putString("konCasterUUID", entity.getStringUUID());
		} else {
			Entity _kon = ChainsawmanModEntities.KON_ATTACK.get().create(_level);
			if (_kon == null)
				return;
			_kon.moveTo(_target.getX(), _target.getY(), _target.getZ(), entity.getYRot(), 0);
			if (_kon instanceof Mob _konMob)
				_konMob.setTarget(_target);
			_level.addFreshEntity(_kon);
		}
		entity.getPersistentData().putBoolean("usingkon", true);
		ChainsawmanMod.queueServerWork(40, () -> entity.getPersistentData().putBoolean("usingkon", false));
	}
}
