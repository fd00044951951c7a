/*
 * Player counterpart of the angelic spear hit. When a player other than the shooter is struck, it
 * causes the same power-8 server explosion and the same three particle bursts. Damage is based on
 * the victim's current health rather than maximum health, and is credited to the shooter. The
 * spear is then discarded on the server.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class AngelicSpearProjectileHitsPlayerProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity immediatesourceentity, Entity sourceentity) {
		if (entity == null || immediatesourceentity == null || sourceentity == null)
			return;
		if (!(sourceentity == entity) && entity instanceof Player) {
			if (world instanceof Level _level && !_level.isClientSide())
				_level.explode(null, x, y, z, (float) 8, Level.ExplosionInteraction.MOB);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 50, 0.15, 1, 0.15, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.WHITE_SMOKE, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 80, 0.15, 1, 0.15, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ELECTRIC_SPARK, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 50, 0.15, 1, 0.15, 0.1);
			// Above 12 health the hit takes 80% of current health, so 20 becomes a 16-point hit.
			// At 12 or below a flat 50 is dealt instead.
			if ((entity instanceof LivingEntity livingEntity ? livingEntity.getHealth() : -1) > 12) {
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC), sourceentity),
						(float) ((entity instanceof LivingEntity livingEntity ? livingEntity.getHealth() : -1) * 0.8));
			} else {
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC), sourceentity), (float) 50);
			}
		}
		// The spear is removed even when it hit its own shooter.
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
