/*
 * Spawns a small group of devil-hunter mobs in a ring around an entity, then puts that entity on a
 * cooldown effect that blocks further calls until it ends. Spawning runs only when the entity is
 * in a ServerLevel, while the cooldown is applied on any non-client side.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class SummonServantsProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// An entity that still has the cooldown gets nothing, so the 900-tick effect applied at
		// the end limits how often this can run.
		if ((entity instanceof LivingEntity livingEntity) && livingEntity.hasEffect(ChainsawmanModMobEffects.COOLDOWN)) {
			return;
		}
		if (entity != null && entity.level() instanceof ServerLevel serverLevel) {
			// nextInt(3) gives 0 to 2, so between 2 and 4 hunters are spawned.
			int amount = 2 + serverLevel.random.nextInt(3); 
			for (int i = 0; i < amount; i++) {
				double angle = Math.random() * 2 * Math.PI;
				// The radius runs from 8 to 13 blocks; for example, angle 0 with radius 10 puts
				// the hunter 10 blocks toward +X of the caller.
				double radius = 8 + Math.random() * 5; 
				double spawnX = entity.getX() + Math.cos(angle) * radius;
				double spawnZ = entity.getZ() + Math.sin(angle) * radius;
				// Snaps to the topmost motion-blocking, non-leaf block of that column, and
				// spawning at above() puts the hunter on top of it.
				BlockPos spawnPos = serverLevel.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(spawnX, entity.getY(), spawnZ));
				Entity entityToSpawn = ((EntityType) ChainsawmanModEntities.DEVIL_HUNTER.get()).spawn(serverLevel, spawnPos.above(), MobSpawnType.MOB_SUMMONED);
				if (entityToSpawn != null) {
					// Marks each spawned hunter with the "makimacontrol" flag in its persistent
					// data so other code can tell it apart.
					entityToSpawn.getPersistentData().putBoolean("makimacontrol", true);
					serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, entityToSpawn.getX(), entityToSpawn.getY() + 0.05, entityToSpawn.getZ(), 35, 0.5, 0.1, 0.5, 0.03);
				}
			}
		}
		if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide()) {
			// 900 ticks is 45 seconds at 20 ticks per second, hidden from view; it is applied even
			// if no hunter spawned.
			livingEntity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN, 900, 0, true, false), null);
		}
	}
}
