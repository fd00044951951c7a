/*
 * Server-side tick logic for the skeleton demon. In daytime under open sky without rain it emits
 * smoke and flame, plays an extinguish sound and removes itself with discard. Otherwise, once its
 * health falls to a fifth of its maximum, a persistent flag makes it start a single arrow barrage:
 * an immediate evade, a barrage queued after a short delay, and a later sweep that discards its
 * own arrows.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.SkeletonDemonEntity;

public class SkeletonDemonOnEntityTickUpdateProcedure {
	private static final float SPECIAL_HEALTH_PERCENT = 0.20F;
	private static final double SPECIAL_ARROW_CLEANUP_RANGE = 24D;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || entity.isRemoved())
			return;
		// Nothing runs on the client or on non-server level accessors.
		if (world instanceof ServerLevel level) {
			// Burns away in daylight when exposed to the sky and not rained on
			if (level.isDay() && level.canSeeSky(entity.blockPosition())
					&& !level.isRainingAt(entity.blockPosition())) {
				level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
						entity.getX(), entity.getY() + 0.60D, entity.getZ(),
						12, 0.45D, 0.65D, 0.45D, 0.03D);
				level.sendParticles(ParticleTypes.FLAME,
						entity.getX(), entity.getY() + 0.55D, entity.getZ(),
						8, 0.35D, 0.55D, 0.35D, 0.02D);
				level.playSound(null, entity.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")),
						SoundSource.HOSTILE, 1.0F, 1.0F);
				// Discard removes the entity without a death, and the return stops the barrage
				// check that tick.
				entity.discard();
				return;
			}

			if (entity instanceof SkeletonDemonEntity skeletonDemon && skeletonDemon.isAlive()) {
				// Example: 20 health of 100 gives 0.20, which is not above 0.20, so the barrage
				// triggers.
				float healthPercent = skeletonDemon.getHealth() / skeletonDemon.getMaxHealth();
				if (healthPercent > SPECIAL_HEALTH_PERCENT)
					return;

				// The flag lives in persistent data, so the barrage fires at most once even if
				// health rises and falls again.
				if (skeletonDemon.getPersistentData().getBoolean("arrowBarrage"))
					return;

				skeletonDemon.getPersistentData().putBoolean("arrowBarrage", true);
				skeletonDemon.forceEmergencyEvade();
				level.playSound(null, skeletonDemon.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither.shoot")),
						SoundSource.HOSTILE, 1.0F, 1.45F);
				// Delays of 10 and 45 are passed to queueServerWork; the barrage runs only if the
				// demon is still present by then.
				ChainsawmanMod.queueServerWork(10, () -> {
					if (skeletonDemon.isAlive() && !skeletonDemon.isRemoved())
						ArrowBarrageSkeletonProcedure.execute(skeletonDemon.level(), skeletonDemon);
				});
				ChainsawmanMod.queueServerWork(45, () -> {
					if (skeletonDemon.level() instanceof ServerLevel serverLevel) {
						// Collects arrows owned by this demon within 24 blocks of its bounding box
						// and discards them.
						serverLevel.getEntitiesOfClass(AbstractArrow.class,
										skeletonDemon.getBoundingBox().inflate(SPECIAL_ARROW_CLEANUP_RANGE),
										arrow -> arrow.getOwner() == skeletonDemon)
								.forEach(Entity::discard);
					}
				});
			}
		}
	}
}
