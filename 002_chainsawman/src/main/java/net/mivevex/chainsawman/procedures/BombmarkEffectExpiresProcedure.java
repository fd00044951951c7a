/*
 * When the bomb mark effect ends, it goes off one block above the carrier's position on the
 * server. An entity with the BOMB_HYBRID effect only gets three explosion particles there; anyone
 * else takes a real power-3 explosion that breaks no blocks.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class BombmarkEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The mark goes off on whoever carries it; a bomb hybrid only feels the blast as smoke.
		if (world instanceof Level _level && !_level.isClientSide()) {
			if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID)) {
				if (world instanceof ServerLevel _server)
					_server.sendParticles(ParticleTypes.EXPLOSION, x, y + 1, z, 3, 0.3, 0.3, 0.3, 0);
			} else {
				_level.explode(null, x, y + 1, z, 3, Level.ExplosionInteraction.NONE);
			}
		}
	}
}
