/*
 * Revives a player on the server when their death can be cancelled and an owned, living Pochita
 * entity is near them. The static listener passes each death event to the private execute, which
 * returns early for client levels, non-players, deaths with no event to cancel, damage carrying
 * either stupid-death tag, and players whose csm_race is not zero. With affinity of at least 100
 * it cancels the death, heals and protects the player, resets the affinity, hinders the attacker
 * and discards Pochita. With lower affinity the player still dies and Pochita is moved to a free
 * spot near the owner's respawn point, found by ring search.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class PlayerDeathReviveProcedure {
	/**
	 * Half the width of the cube searched around the player's bounding box, so a Pochita near a
	 * corner can be farther than 16 blocks in a straight line.
	 */
	private static final double POCHITA_RANGE = 16.0D;
	private static final double REQUIRED_AFFINITY = 100.0D;
	private static final int SPAWN_SEARCH_RADIUS = 5;
	private static final int SPAWN_VERTICAL_SEARCH = 3;
	/**
	 * Damage matching this tag or the one below never triggers a revive.
	 */
	private static final TagKey<DamageType> STUPID_DEATH_TAG = TagKey.create(
			Registries.DAMAGE_TYPE,
			ResourceLocation.parse("chainsawman:stupid_death"));
	private static final TagKey<DamageType> LEGACY_STUPID_DAMAGE_TAG = TagKey.create(
			Registries.DAMAGE_TYPE,
			ResourceLocation.parse("chainsawman:stupid_damage"));

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		// A death already cancelled by another listener is left alone, so no second revive runs
		// for it.
		if (event.isCanceled()) {
			return;
		}

		LivingEntity deadEntity = event.getEntity();

		// The source entity is null for damage with no causing entity, such as falling.
		execute(event, deadEntity.level(), event.getSource(), deadEntity, event.getSource().getEntity());
	}

	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity,
			@Nullable Entity sourceentity) {
		execute(null, world, damagesource, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity,
			@Nullable Entity sourceentity) {
		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		if (!(entity instanceof ServerPlayer player) || damagesource == null) {
			return;
		}

		// Without a cancellable event the death cannot be stopped, so the call returns before any
		// player data is read.
		if (!(event instanceof ICancellableEvent cancellableEvent)
				|| damagesource.is(STUPID_DEATH_TAG)
				|| damagesource.is(LEGACY_STUPID_DAMAGE_TAG)) {
			return;
		}

		var vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

		if (vars.csm_race != 0.0D) {
			return;
		}

		PochitaEntityEntity pochita = findNearestOwnedPochita(serverLevel, player);

		if (pochita == null) {
			return;
		}

		// Below 100 the event stays uncancelled, so the player dies and Pochita is only sent home.
		if (vars.pochitaAffinity < REQUIRED_AFFINITY) {
			player.displayClientMessage(Component.literal("Your affinity with Pochita is too low. The fusion failed."),
					false);
			playRegisteredSound(serverLevel, pochita.blockPosition(), "block.note_block.basedrum",
					SoundSource.NEUTRAL, 1.0F, 1.0F);
			teleportPochitaToOwnerSpawn(serverLevel, player, pochita);
			return;
		}

		// Cancel the death and fuse Pochita into the player.
		cancellableEvent.setCanceled(true);

		// Fire, lost air and stored fall distance are cleared so that they cannot kill the player
		// again right after the revive.
		player.setRemainingFireTicks(0);
		player.setAirSupply(player.getMaxAirSupply());
		player.fallDistance = 0.0F;
		// Max health is never below 1, so this restores full health.
		player.setHealth(Math.max(1.0F, player.getMaxHealth()));

		// Duration and amplifier: 60 ticks (3 seconds) of Resistance V, which blocks all incoming
		// damage; the last two flags make the effect ambient and hide its particles.
		player.forceAddEffect(new MobEffectInstance(
				MobEffects.DAMAGE_RESISTANCE,
				60,
				4,
				true,
				false), null);

		player.forceAddEffect(new MobEffectInstance(
				MobEffects.FIRE_RESISTANCE,
				100,
				0,
				true,
				false), null);

		vars.overlayType = 1.0D;
		vars.markSyncDirty();

		// A duration of -1 makes the effect last until it is removed.
		player.forceAddEffect(new MobEffectInstance(
				ChainsawmanModMobEffects.POCHITA_GIVE_HEART,
				-1,
				0,
				true,
				false), null);

		// Affinity returns to 0, so a later revive needs it raised to 100 again.
		vars.pochitaAffinity = 0.0D;
		vars.markSyncDirty();

		suppressAttacker(serverLevel, player, sourceentity);

		serverLevel.sendParticles(
				ParticleTypes.LARGE_SMOKE,
				pochita.getX(),
				pochita.getY() + 1.0D,
				pochita.getZ(),
				12,
				0.35D,
				0.45D,
				0.35D,
				0.04D);

		serverLevel.sendParticles(
				ParticleTypes.SOUL,
				pochita.getX(),
				pochita.getY() + 0.8D,
				pochita.getZ(),
				8,
				0.25D,
				0.35D,
				0.25D,
				0.03D);

		playRegisteredSound(serverLevel, pochita.blockPosition(), "block.lava.extinguish",
				SoundSource.NEUTRAL, 1.0F, 1.0F);
		playRegisteredSound(serverLevel, pochita.blockPosition(), "chainsawman:rev", SoundSource.NEUTRAL, 0.3F, 1.0F);
		// Pochita's position is read for the particles and sounds above, so those calls must stay
		// before this removal.
		pochita.discard();
	}

	@Nullable
	private static PochitaEntityEntity findNearestOwnedPochita(ServerLevel level, Player player) {
		AABB searchArea = player.getBoundingBox().inflate(POCHITA_RANGE);
		PochitaEntityEntity nearest = null;
		double nearestDistanceSqr = Double.MAX_VALUE;

		// The predicate drops dead or removed entities; the loop keeps the owned one with the
		// smallest squared distance, and on a tie the first one found.
		for (PochitaEntityEntity pochita : level.getEntitiesOfClass(
				PochitaEntityEntity.class,
				searchArea,
				candidate -> candidate.isAlive() && !candidate.isRemoved())) {
			if (!pochita.isOwnedBy(player)) {
				continue;
			}

			double distanceSqr = pochita.distanceToSqr(player);

			if (distanceSqr < nearestDistanceSqr) {
				nearestDistanceSqr = distanceSqr;
				nearest = pochita;
			}
		}

		return nearest;
	}

	private static void teleportPochitaToOwnerSpawn(ServerLevel sourceLevel, ServerPlayer owner,
			PochitaEntityEntity pochita) {
		// With no level for the respawn dimension or no set respawn position, the overworld's
		// shared spawn is used instead.
		ServerLevel targetLevel = sourceLevel.getServer().getLevel(owner.getRespawnDimension());
		BlockPos requestedSpawn = owner.getRespawnPosition();

		if (targetLevel == null || requestedSpawn == null) {
			targetLevel = sourceLevel.getServer().overworld();
			requestedSpawn = targetLevel.getSharedSpawnPos();
		}

		BlockPos safeSpawn = findSafeSpawnPosition(targetLevel, pochita, requestedSpawn);
		// The old position is saved for the departure particles, since teleportTo changes it.
		double oldX = pochita.getX();
		double oldY = pochita.getY();
		double oldZ = pochita.getZ();

		// Riding, motion, fall distance, target and path are cleared so Pochita arrives standing
		// still and does not keep chasing or pathing from the old place.
		pochita.stopRiding();
		pochita.setDeltaMovement(0.0D, 0.0D, 0.0D);
		pochita.fallDistance = 0.0F;
		pochita.setTarget(null);
		pochita.getNavigation().stop();

		sourceLevel.sendParticles(
				ParticleTypes.PORTAL,
				oldX,
				oldY + 0.5D,
				oldZ,
				18,
				0.3D,
				0.35D,
				0.3D,
				0.08D);

		// An empty flag set makes every coordinate absolute; adding 0.5 centres Pochita on the
		// block.
		pochita.teleportTo(
				targetLevel,
				safeSpawn.getX() + 0.5D,
				safeSpawn.getY(),
				safeSpawn.getZ() + 0.5D,
				Set.of(),
				pochita.getYRot(),
				pochita.getXRot());

		targetLevel.sendParticles(
				ParticleTypes.PORTAL,
				safeSpawn.getX() + 0.5D,
				safeSpawn.getY() + 0.5D,
				safeSpawn.getZ() + 0.5D,
				18,
				0.3D,
				0.35D,
				0.3D,
				0.08D);

		playRegisteredSound(targetLevel, safeSpawn, "entity.enderman.teleport", SoundSource.NEUTRAL, 0.7F, 1.15F);
	}

	private static BlockPos findSafeSpawnPosition(ServerLevel level, PochitaEntityEntity pochita, BlockPos origin) {
		// Cells are tried by growing square rings: radius 0 is the origin column, radius 1 adds 8
		// cells, radius 2 adds 16, up to 11 by 11 cells.
		for (int radius = 0; radius <= SPAWN_SEARCH_RADIUS; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// Only check the outer ring of each radius; inner cells were covered earlier.
					if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
						continue;
					}

					// Heights are tried in the order 0, +1, -1, +2, -2, +3, -3, so upward spots
					// win at equal distance.
					for (int dy = 0; dy <= SPAWN_VERTICAL_SEARCH; dy++) {
						BlockPos upperCandidate = origin.offset(dx, dy, dz);

						if (isSafeForPochita(level, pochita, upperCandidate)) {
							return upperCandidate.immutable();
						}

						if (dy > 0) {
							BlockPos lowerCandidate = origin.offset(dx, -dy, dz);

							if (isSafeForPochita(level, pochita, lowerCandidate)) {
								return lowerCandidate.immutable();
							}
						}
					}
				}
			}
		}

		// When nothing in the searched area fits, the block above the origin is returned without
		// checks.
		return origin.above();
	}

	private static boolean isSafeForPochita(ServerLevel level, PochitaEntityEntity pochita, BlockPos feetPos) {
		if (!level.getWorldBorder().isWithinBounds(feetPos)) {
			return false;
		}

		BlockPos headPos = feetPos.above();
		BlockPos floorPos = feetPos.below();
		BlockState floorState = level.getBlockState(floorPos);

		// A floor block with no collision shape, such as air, cannot hold Pochita.
		if (floorState.getCollisionShape(level, floorPos).isEmpty()) {
			return false;
		}

		// The head cell is only checked for fluid here; solid blocks there are caught by the box
		// test below.
		if (!level.getFluidState(feetPos).isEmpty() || !level.getFluidState(headPos).isEmpty()) {
			return false;
		}

		double targetX = feetPos.getX() + 0.5D;
		double targetY = feetPos.getY();
		double targetZ = feetPos.getZ() + 0.5D;
		// The current bounding box is shifted by the gap from Pochita's present position to the
		// candidate's centre, which works even when the target is in another level.
		AABB movedBox = pochita.getBoundingBox().move(
				targetX - pochita.getX(),
				targetY - pochita.getY(),
				targetZ - pochita.getZ());

		return level.noCollision(pochita, movedBox);
	}

	private static void suppressAttacker(ServerLevel level, Player revivedPlayer, @Nullable Entity sourceEntity) {
		// Only a living attacker that is still present and is not the revived player is affected.
		if (!(sourceEntity instanceof LivingEntity attacker)
				|| attacker == revivedPlayer
				|| !attacker.isAlive()
				|| attacker.isRemoved()) {
			return;
		}

		level.sendParticles(
				ParticleTypes.LARGE_SMOKE,
				attacker.getX(),
				attacker.getY() + 1.0D,
				attacker.getZ(),
				8,
				0.25D,
				0.35D,
				0.25D,
				0.03D);

		// Slowness and weakness at amplifier 10 (level XI) for 200 ticks (10 seconds), credited to
		// the revived player.
		attacker.forceAddEffect(new MobEffectInstance(
				MobEffects.MOVEMENT_SLOWDOWN,
				200,
				10,
				true,
				false), revivedPlayer);

		attacker.forceAddEffect(new MobEffectInstance(
				MobEffects.WEAKNESS,
				200,
				10,
				true,
				false), revivedPlayer);
	}

	private static void playRegisteredSound(ServerLevel level, BlockPos position, String soundId, SoundSource source,
			float volume, float pitch) {
		// An id with no registered sound plays nothing; a null player in playSound lets every
		// nearby player hear it.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));

		if (sound != null) {
			level.playSound(null, position, sound, source, volume, pitch);
		}
	}
}
