/*
 * Gives an idle mob the nearest living player within 16 blocks who is neither in creative nor
 * spectator mode and who has a PublicSecurityRelation of -15 or lower or is flagged by
 * PublicSafetyAggro.isAggressor.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.publicsafety.PublicSafetyAggro;

/**
 * A hunter with no target goes for a nearby player that Public Safety hunts or that attacked its squad.
 */
public class CheckforplayerProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		if (_mob.getTarget() != null)
			return;
		Player _found = null;
		for (Player _player : _level.getEntitiesOfClass(Player.class, entity.getBoundingBox().inflate(16), p -> p.isAlive() && !p.isCreative() && !p.isSpectator())) {
			// A relation of -15 qualifies and -14 does not; the aggressor check needs a
			// ServerPlayer. Among qualifying players, a closer one replaces _found.
			if ((_player.getData(ChainsawmanModVariables.PLAYER_VARIABLES).PublicSecurityRelation <= -15
					|| _player instanceof net.minecraft.server.level.ServerPlayer _sp && PublicSafetyAggro.isAggressor(_mob, _sp, _level)) && (_found == null || _player.distanceTo(entity) < _found.distanceTo(entity)))
				_found = _player;
		}
		if (_found != null)
			_mob.setTarget(_found);
	}
}
