/*
 * When a blue fire projectile hits, any target other than a DevilHunterEntity is set on fire for 5
 * seconds and takes 9.5 in-fire damage, and the projectile is discarded on the server. Hits on a
 * DevilHunterEntity change nothing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

public class BlueFireProjectileHitsLivingEntityProcedure {
	public static void execute(LevelAccessor world, Entity entity, Entity immediatesourceentity) {
		if (entity == null || immediatesourceentity == null)
			return;
		if (!(entity instanceof DevilHunterEntity)) {
			if (!immediatesourceentity.level().isClientSide())
				immediatesourceentity.discard();
			entity.igniteForSeconds(5);
			entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.IN_FIRE)), 9.5f);
		}
	}
}
