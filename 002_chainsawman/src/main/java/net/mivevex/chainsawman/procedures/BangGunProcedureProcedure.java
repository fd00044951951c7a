/*
 * Fires one BANG_GUN projectile straight along a living entity's look direction at speed 3, marks
 * the shooter with IS_USING_GUN_WAR for 20 ticks and sets a 10-tick move cooldown. No blood is
 * spent. It returns early on the client, for non-living entities, or while the cooldown effect is
 * active.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * The War fiend fires its gun arm.
 */
public class BangGunProcedureProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		// Pitch 1.6 raises the explosion sound.
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.explode")), SoundSource.PLAYERS, 1, 1.6f);
		// The marker is applied before the shot and lasts twice as long as the cooldown, so it is
		// still present for 10 ticks after moves become usable again.
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.IS_USING_GUN_WAR, 20, 0, true, false), null);
		{
			Entity _shot = ChainsawmanModEntities.BANG_GUN.get().create(_level);
			if (_shot != null) {
				_shot.setPos(entity.getX(), entity.getEyeY() - 0.1, entity.getZ());
				if (_shot instanceof Projectile _projectile) {
					_projectile.setOwner(entity);
					_projectile.shoot(entity.getLookAngle().x, entity.getLookAngle().y, entity.getLookAngle().z, 3.0f, 0f);
				} else {
					_shot.setDeltaMovement(entity.getLookAngle().scale(3.0));
				}
				_level.addFreshEntity(_shot);
			}
		}
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 10, 0, true, false), null);
	}
}
