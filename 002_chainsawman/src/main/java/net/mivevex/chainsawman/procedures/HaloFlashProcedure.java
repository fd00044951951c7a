/*
 * On the server, a living entity without COOLDOWN_MOVES plays a beacon sound. It deals 4 damage
 * and 60 ticks of blindness to every other live entity in a box around itself, then puts itself on
 * a 100-tick cooldown.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * The angel's halo flashes, blinding and hurting those around.
 */
public class HaloFlashProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.beacon.activate")), SoundSource.PLAYERS, 1, 1);
		// Scaling the look vector by 0 leaves the centre at the entity's own position.
		Vec3 _center = entity.position().add(entity.getLookAngle().scale(0));
		// A zero-size box inflated by 6 spans 6 blocks each way on every axis, a 12-block cube, so
		// its corners reach farther than 6 blocks.
		for (LivingEntity _hit : _level.getEntitiesOfClass(LivingEntity.class, new AABB(_center, _center).inflate(6), e -> e != entity && e.isAlive())) {
			_hit.hurt(entity.damageSources().mobAttack(_living), 4);
			// addEffect, unlike forceAddEffect, lets a target that cannot take blindness skip it.
			_hit.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0));
		}
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 100, 0, true, false), null);
	}
}
