/*
 * Keeps a player empowered while the ghost effect is active, and strips the effect from any living
 * entity that is not a player. Each call re-applies six short buffs, so they stay up only while
 * calls continue and lapse soon after. A counter in the entity's persistent data under SpeakGhost
 * counts calls. When it reaches 60 the player gets regeneration, an enderman sound plays at its
 * position, and the counter starts again from zero.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class GhostEffectOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		ItemStack carryItem = ItemStack.EMPTY;
		if (entity instanceof Player || entity instanceof ServerPlayer) {
			// Each buff lasts only 10 ticks, so it must be refreshed by a later call; amplifier 1
			// is level II, while speed below uses 2 for level III.
			if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
				_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 1, false, false), null);
			if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
				_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 10, 1, false, false), null);
			if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
				_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 10, 2, false, false), null);
			if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
				_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 10, 1, false, false), null);
			if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
				_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.JUMP, 10, 1, false, false), null);
			if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
				_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 10, 1, false, false), null);
			// A missing key reads as 0, so the first call stores 1.
			entity.getPersistentData().putDouble("SpeakGhost", (entity.getPersistentData().getDouble("SpeakGhost") + 1));
			// With one call per tick the threshold is met every 60 ticks, about three seconds at
			// 20 ticks per second.
			if (entity.getPersistentData().getDouble("SpeakGhost") >= 60) {
				if (!world.isClientSide()) {
					if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
						_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 10, 1, false, false), null);
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.ambient")), SoundSource.NEUTRAL, 1, 0.3f);
						} else {
							_level.playLocalSound(entity.getX(), entity.getY(), entity.getZ(),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.ambient")), SoundSource.NEUTRAL, 1, 0.3f, false);
						}
					}
				}
				// The reset sits outside the server check, so a client-side call also clears its
				// own copy of the counter.
				entity.getPersistentData().putDouble("SpeakGhost", 0);
			}
		} else {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.GHOST_EFFECT);
		}
	}
}
