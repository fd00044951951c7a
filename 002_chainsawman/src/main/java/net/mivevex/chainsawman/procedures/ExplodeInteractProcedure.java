/*
 * Handles a bomb-mark hand-off when a player right-clicks another entity with the main hand. If
 * the clicker carries the BOMBMARK effect, stands within 2 blocks, and the target lacks
 * BOMB_HYBRID, the mark moves to the target for 15 ticks and the clicker loses it. The target then
 * takes 7 player-explosion damage credited to the clicker, particles and a sound are played, and
 * the target is flung along the clicker's look direction. The clicker gets a 40-tick COOLDOWN
 * effect in both launch branches, and Slow Falling is added only for near-vertical aims.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * Registered on the event bus by annotation, so onRightClickEntity is called for every entity
 * interaction without manual registration.
 */
@EventBusSubscriber
public class ExplodeInteractProcedure {
	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// EntityInteract fires once per hand. Returning on the off-hand keeps a single click from
		// triggering the explosion twice.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(), event.getTarget(), event.getEntity());
	}

	/**
	 * Public entry for callers without an event. It forwards a null event to the private overload,
	 * which never reads the event.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		execute(null, world, x, y, z, entity, sourceentity);
	}

	/**
	 * x, y, z are used only for the sound position; particles and knockback use the target's own
	 * coordinates.
	 */
	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// All three conditions must hold. For example, a marked clicker 2.5 blocks away, or a
		// target with BOMB_HYBRID, leaves both entities unchanged and keeps the clicker's mark.
		if (sourceentity instanceof LivingEntity _livEnt0 && _livEnt0.hasEffect(ChainsawmanModMobEffects.BOMBMARK)
				&& (entity != null ? sourceentity.distanceTo(entity) : -1) <= 2
				&& !(entity instanceof LivingEntity _livEnt3 && _livEnt3.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID))) {
			{
				// The mark is given with forceAddEffect, and only on the server side, so the
				// target gets it even if a normal addEffect would be refused.
				Entity _ent = entity;
				if (_ent instanceof LivingEntity _livingEntity) {
					if (!_ent.level().isClientSide())
						_livingEntity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.BOMBMARK, 15, 0, false, false), null);
				}
			}
			if (sourceentity instanceof LivingEntity _entity) {
				// The clicker loses the mark here, so it has to get BOMBMARK again before it can
				// trigger another hand-off.
				_entity.removeEffect(ChainsawmanModMobEffects.BOMBMARK);
			}
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.EXPLOSION, entity.getX(), entity.getY(), entity.getZ(), 15, 3, 3, 3, 0);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, entity.getX(), entity.getY(), entity.getZ(), 15, 1, 1, 1, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.LAVA, entity.getX(), entity.getY(), entity.getZ(), 15, 1, 1, 1, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.FLAME, entity.getX(), entity.getY(), entity.getZ(), 15, 1, 1, 1, 0.1);
			// Damage is credited to sourceentity, so the hit counts as dealt by the clicking
			// player.
			entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.PLAYER_EXPLOSION), sourceentity), 7);
			if (sourceentity instanceof LivingEntity _entity)
				_entity.swing(InteractionHand.MAIN_HAND, true);
			if (!world.isClientSide() && world instanceof Level _level) {
				if (!_level.isClientSide()) {
					// Mth.nextInt(…, 0, 1) includes both bounds, so the pitch is either 0 or 1.
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 1,
							Mth.nextInt(RandomSource.create(), 0, 1));
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 1,
							Mth.nextInt(RandomSource.create(), 0, 1), false);
				}
			}
			// The source's nearest view direction decides the launch branch; for UP or DOWN vertical
			// launch is 3x the look Y and the target also gets Slow Falling II for 30 ticks.
			if (Direction.orderedByNearest(sourceentity)[0] == Direction.UP || Direction.orderedByNearest(sourceentity)[0] == Direction.DOWN) {
				// Setting hurtMarked makes the server send the new velocity to clients; without it
				// the launch below might not show up on the client.
				entity.hurtMarked = true;
				entity.setDeltaMovement(new Vec3(sourceentity.getLookAngle().x * 4, sourceentity.getLookAngle().y * 3, sourceentity.getLookAngle().z * 4));
				if (entity instanceof LivingEntity _livingEntity4) {
					if (!_livingEntity4.level().isClientSide())
						_livingEntity4.forceAddEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 30, 1, true, false), null);
				}
				if (sourceentity instanceof LivingEntity _livingEntity4) {
					if (!_livingEntity4.level().isClientSide())
						_livingEntity4.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN, 40, 0, true, false), null);
				}
			} else {
				// Horizontal launch uses the same ×4 on X and Z as the vertical branch but only
				// ×2.2 on Y. Looking level along +X gives a velocity of about (4, 0, 0).
				entity.hurtMarked = true;
				entity.setDeltaMovement(new Vec3(sourceentity.getLookAngle().x * 4, sourceentity.getLookAngle().y * 2.200000, sourceentity.getLookAngle().z * 4));
				if (sourceentity instanceof LivingEntity _livingEntity12) {
					if (!_livingEntity12.level().isClientSide())
						_livingEntity12.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN, 40, 0, true, false), null);
				}
			}
		}
	}
}
