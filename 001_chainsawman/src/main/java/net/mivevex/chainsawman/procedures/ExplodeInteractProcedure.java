/*
 * Handles a player right-clicking an entity with the main hand. If the clicker is a living entity
 * with BOMBMARK, is within 2 blocks of the target, and the target lacks BOMB_HYBRID, the clicker's
 * BOMBMARK is used up and it gets a COOLDOWN effect. The target gets a short BOMBMARK, server-side
 * particles, 7 player-explosion damage credited to the clicker, and a launch along the clicker's
 * look direction. The public execute overload runs the same logic without an event, so other code
 * can trigger it directly.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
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

@EventBusSubscriber
public class ExplodeInteractProcedure {
	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// The interact event is posted once for each hand, so filtering to the main hand keeps a
		// single click from running the effect twice.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		// The event position's coordinates are used only as the place where the explosion sound
		// plays.
		execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(), event.getTarget(), event.getEntity());
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		execute(null, world, x, y, z, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// distanceTo measures between entity positions, so the clicker must stand within 2 blocks
		// of the target while carrying BOMBMARK.
		if ((sourceentity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.BOMBMARK) : false) && (entity != null ? sourceentity.distanceTo(entity) : -1) <= 2) {
			if (!((entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID) : false))) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.BOMBMARK, 15, 0, false, false), null);
				if (sourceentity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN, 120, 0, false, false), null);
				// Removing the clicker's own BOMBMARK makes the check above fail on the next click
				// until the effect is given again, so one mark yields one explosion.
				if (sourceentity instanceof LivingEntity _entity)
					_entity.removeEffect(ChainsawmanModMobEffects.BOMBMARK);
				// sendParticles exists only on ServerLevel, which broadcasts to nearby clients, so
				// nothing spawns when this runs on the client.
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.EXPLOSION, (entity.getX()), (entity.getY()), (entity.getZ()), 15, 3, 3, 3, 0);
				if (world instanceof ServerLevel _level)
					_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, (entity.getX()), (entity.getY()), (entity.getZ()), 15, 1, 1, 1, 0.1);
				{
					if (world instanceof ServerLevel _level)
						_level.sendParticles(ParticleTypes.LAVA, (entity.getX()), (entity.getY()), (entity.getZ()), 15, 1, 1, 1, 0.1);
				}
				{
					if (world instanceof ServerLevel _level)
						_level.sendParticles(ParticleTypes.FLAME, (entity.getX()), (entity.getY()), (entity.getZ()), 15, 1, 1, 1, 0.1);
				}
				// The damage source names the clicker as its cause, so the hurt is credited to it
				// rather than being anonymous explosion damage.
				entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.PLAYER_EXPLOSION), sourceentity), (float) 7);
				if (sourceentity instanceof LivingEntity _entity)
					_entity.swing(InteractionHand.MAIN_HAND, true);
				// The sound plays only on the server and is broadcast with no excluded player; the
				// pitch from Mth.nextInt(0, 1) is a random whole number, either 0 or 1.
				if (!world.isClientSide()) {
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z),
									(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 1, Mth.nextInt(RandomSource.create(), 0, 1));
						} else {
							_level.playLocalSound(x, y, z, (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 1,
									Mth.nextInt(RandomSource.create(), 0, 1), false);
						}
					}
				}
				// orderedByNearest ranks directions by how closely they match the clicker's view,
				// so element 0 is where it is mostly looking; a mostly horizontal look takes the
				// first branch.
				if ((Direction.orderedByNearest(sourceentity)[0]) != Direction.UP && (Direction.orderedByNearest(sourceentity)[0]) != Direction.DOWN) {
					// Setting hurtMarked makes the server send the new velocity to clients,
					// otherwise the launch would not be seen.
					entity.hurtMarked = true;
					// Look vector (0.7, 0.1, 0.7) gives velocity (2.8, 0.22, 2.8): a strong
					// horizontal shove with a small lift.
					entity.setDeltaMovement(new Vec3(sourceentity.getLookAngle().x * 4, sourceentity.getLookAngle().y * 2.2, sourceentity.getLookAngle().z * 4));
				} else {
					entity.hurtMarked = true;
					// When looking mostly up or down the vertical factor is 3, so look (0.1, 0.9,
					// 0.1) gives (0.4, 2.7, 0.4).
					entity.setDeltaMovement(new Vec3(sourceentity.getLookAngle().x * 4, sourceentity.getLookAngle().y * 3, sourceentity.getLookAngle().z * 4));
					// Slow Falling amplifier 1 for 30 ticks, marked ambient with no particles,
					// softens the landing after the vertical launch.
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 30, 1, true, false), null);
				}
			}
		}
	}
}
