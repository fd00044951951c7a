/*
 * Handles an angelic spear hitting a non-player entity other than its shooter. On the server it
 * causes a power-8 explosion at the impact point. It also sends three particle bursts around the
 * target and deals generic damage of 80% of the target's maximum health, credited to the shooter.
 * Whether or not the hit counted, the spear is discarded on the server.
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

public class AngelicSpearProjectileHitsLivingEntityProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity immediatesourceentity, Entity sourceentity) {
		if (entity == null || immediatesourceentity == null || sourceentity == null)
			return;
		// Players are excluded here because AngelicSpearProjectileHitsPlayerProcedure handles them
		// with health-based damage.
		if (!(sourceentity == entity) && !(entity instanceof Player)) {
			if (world instanceof Level _level && !_level.isClientSide())
				_level.explode(null, x, y, z, (float) 8, Level.ExplosionInteraction.MOB);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 50, 0.15, 1, 0.15, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.WHITE_SMOKE, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 80, 0.15, 1, 0.15, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ELECTRIC_SPARK, (entity.getX()), (entity.getY() + 1), (entity.getZ()), 50, 0.15, 1, 0.15, 0.1);
			// A target with 20 maximum health takes 16 damage before armor and other reductions.
			entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC), sourceentity),
					(float) ((entity instanceof LivingEntity livingEntity ? livingEntity.getMaxHealth() : -1) * 0.8));
		}
		// The spear is removed even when it hit its own shooter.
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
