/*
 * Handles an arrow projectile hitting a living entity. Unless the target is the shooter, a
 * skeleton demon or a skeleton, it deals 3 arrow damage, and then the projectile is discarded on
 * the server.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.entity.SkeletonDemonEntity;

public class ArrowProjectileProjectileHitsLivingEntityProcedure {
	public static void execute(LevelAccessor world, Entity entity, Entity immediatesourceentity, Entity sourceentity) {
		if (entity == null || immediatesourceentity == null || sourceentity == null)
			return;
		double randomchance = 0;
		if (!(entity == sourceentity)) {
			// Skeleton demons and skeletons are spared.
			if (!(entity instanceof SkeletonDemonEntity || entity instanceof Skeleton)) {
				// This damage source has only a type and no entity, so the hit is not attributed
				// to the shooter.
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.ARROW)), 3);
			}
		}
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
