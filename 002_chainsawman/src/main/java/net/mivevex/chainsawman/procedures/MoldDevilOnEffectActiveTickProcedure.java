/*
 * Runs on each active tick of the mold effect. Each call re-applies short slowness and mining
 * fatigue and counts calls in mold_damage. On the 40th call it deals damage, shows ash, adds
 * nausea, schedules a sound and resets the counter. The counter lives in persistent data, so it
 * carries over between separate applications of the effect.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;

public class MoldDevilOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Both effects last 15 ticks with amplifier 2 (Slowness III) and 0 (Mining Fatigue I).
		// They are ambient and have no particles, and they keep lasting only while calls keep
		// renewing them.
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 15, 2, true, false), null);
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 15, 0, true, false), null);
		// The increment happens before the check, so damage lands on the 40th call. A stored value
		// above 40 would never equal 40 again.
		entity.getPersistentData().putDouble("mold_damage", (entity.getPersistentData().getDouble("mold_damage") + 1));
		if (entity.getPersistentData().getDouble("mold_damage") == 40) {
			// CreeperDemonEntity takes 6 damage per pulse, and every other entity takes 2.5. Both
			// use the generic damage type.
			if (!(entity instanceof CreeperDemonEntity)) {
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), (float) 2.5);
			} else if (entity instanceof CreeperDemonEntity) {
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), (float) 6);
			}
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.ASH, entity.getX(), entity.getY(), entity.getZ(), 15, 0.2, 1, 0.2, 0.3);
			// The fungus sound is delayed by one server tick and plays at the x, y, z given to
			// this call, not the entity's position at that later tick.
			ChainsawmanMod.queueServerWork(1, () -> {
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fungus.place")), SoundSource.NEUTRAL, 1, 1);
					} else {
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fungus.place")), SoundSource.NEUTRAL, 1, 1, false);
					}
				}
			});
			// Nausea lasts 40 ticks at amplifier 1, about as long as one 40-call damage cycle.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 40, 1, true, false), null);
			entity.getPersistentData().putDouble("mold_damage", 0);
		}
	}
}
