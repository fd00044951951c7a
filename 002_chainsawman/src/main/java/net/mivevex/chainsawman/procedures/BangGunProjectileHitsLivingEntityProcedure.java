/*
 * Handles a projectile striking an entity. It replaces the target's velocity with a fixed push,
 * deals 10 player-attack damage credited to sourceentity, and then removes the projectile on the
 * server side only.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class BangGunProjectileHitsLivingEntityProcedure {
	public static void execute(LevelAccessor world, Entity entity, Entity immediatesourceentity, Entity sourceentity) {
		if (entity == null || immediatesourceentity == null || sourceentity == null)
			return;
		entity.setDeltaMovement(new Vec3(-0.1, 0.1, -0.1));
		entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.PLAYER_ATTACK), sourceentity), (float) 10.0);
		if (!immediatesourceentity.level().isClientSide())
			immediatesourceentity.discard();
	}
}
