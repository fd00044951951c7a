/*
 * Intercepts the death of a MakimaEntity on the server and either turns it into a timed
 * fake-death-and-revive sequence or, on a true death, drops reward items once per world.
 * onEntityDeath forwards to execute, which uses the "makimaDied" persistent flag to tell a first
 * death from a death during an active revive. A revive cancels the event, saves Makima's
 * invulnerable and invisible state, marks nearby players as witnesses, and queues steps through
 * ChainsawmanMod.queueServerWork at ticks 16, 20, 23, 28, 35 and 40. The teleport step walks
 * findCinematicPositionInFront, findSafeStandingPositionAt, isSafeGroundPosition and
 * hasStableDryFloor to place Makima in front of her killer. The last step clears the flag and
 * restores the saved state.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.MakimaEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Registers the static onEntityDeath handler on the event bus, so it runs for every living
 * entity's death, not only Makima's.
 */
@EventBusSubscriber
public class MakimaDiesNormalProcedure {
	/**
	 * Delays in ticks from the death. Every step before REVIVE_END_TICK stops when isActiveRevive
	 * is false, and the end step clears makimaDied, so a step given a delay above 40 would always
	 * do nothing.
	 */
	private static final int REVIVE_BLOOD_CUE_TICK = 16;
	private static final int REVIVE_BLACKOUT_TICK = 20;
	private static final int REVIVE_TELEPORT_TICK = 23;
	private static final int REVIVE_REVEAL_TICK = 28;
	private static final int REVIVE_IMPACT_TICK = 35;
	private static final int REVIVE_END_TICK = 40;
	/**
	 * Distances are compared as squares to avoid square roots; a player 9 blocks away gives 81 <=
	 * 100 and counts as a witness.
	 */
	private static final double REVIVE_WITNESS_RADIUS = 10.0D;
	private static final double REVIVE_WITNESS_RADIUS_SQR = REVIVE_WITNESS_RADIUS * REVIVE_WITNESS_RADIUS;
	private static final double REVIVE_MAX_KILLER_DISTANCE = 24.0D;
	private static final double REVIVE_MAX_KILLER_DISTANCE_SQR = REVIVE_MAX_KILLER_DISTANCE * REVIVE_MAX_KILLER_DISTANCE;
	private static final double REVIVE_IMPACT_MAX_DISTANCE = 8.0D;
	private static final double REVIVE_IMPACT_MAX_DISTANCE_SQR = REVIVE_IMPACT_MAX_DISTANCE * REVIVE_IMPACT_MAX_DISTANCE;
	private static final double REVIVE_KNOCKBACK_STRENGTH = 3.25D;
	private static final float REVIVE_IMPACT_DAMAGE = 4.0F;
	/**
	 * Keys in Makima's persistent data that hold the revive state; the end step removes all three.
	 */
	private static final String REVIVE_UNTIL = "MAKIMA_REVIVE_UNTIL";
	private static final String REVIVE_PREVIOUS_INVULNERABLE = "MAKIMA_REVIVE_PREVIOUS_INVULNERABLE";
	private static final String REVIVE_PREVIOUS_INVISIBLE = "MAKIMA_REVIVE_PREVIOUS_INVISIBLE";

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event.getEntity() == null)
			return;
		// The damage source's entity can be null, for example for fall damage. Every later step
		// then treats the killer as absent and skips the killer cinematic.
		execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity(), event.getSource().getEntity());
	}

	/**
	 * Public overload with no event. With a null event nothing can be cancelled, but the revive
	 * steps are still queued.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		execute(null, world, x, y, z, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		if (!(entity instanceof MakimaEntity makima))
			return;

		if (!(entity.level() instanceof ServerLevel serverLevel))
			return;

		Mob mob = makima;
		Vec3 deathPosition = new Vec3(x, y, z);

		// A death while a revive is running is cancelled and healed here, so a second set of steps
		// is never queued on top of the first.
		if (entity.getPersistentData().getBoolean("makimaDied")) {
			if (event instanceof ICancellableEvent cancellable) {
				cancellable.setCanceled(true);
			}

			makima.setHealth(makima.getMaxHealth());
			// Math.max keeps a longer window already set; the revive's 45 stays 45.
			makima.invulnerableTime = Math.max(makima.invulnerableTime, 10);

			mob.getNavigation().stop();
			makima.setDeltaMovement(Vec3.ZERO);
			makima.fallDistance = 0.0F;
			return;
		}

		Player killerPlayer = sourceentity instanceof Player player ? player : null;

		// Makima only stays dead when her regeneration is disabled and the killing blow comes from the blood chainsaw
		boolean hasDisableMakimaRegen = makima.hasEffect(ChainsawmanModMobEffects.DISABLE_MAKIMA_REGEN);
		// Only the main hand counts, so a blood chainsaw in the off hand still leads to a revive.
		boolean killedWithBloodChainsaw = killerPlayer != null
				&& killerPlayer.getMainHandItem().getItem() == ChainsawmanModItems.BLOOD_CHAINSAW.get();
		// Both conditions are required. For example, a blood chainsaw kill without the
		// DISABLE_MAKIMA_REGEN effect still revives her.
		boolean trueDeath = hasDisableMakimaRegen && killedWithBloodChainsaw;

		if (!trueDeath) {
			if (event instanceof ICancellableEvent cancellable) {
				cancellable.setCanceled(true);
			}

			markMakimaReviveWitnesses(serverLevel, sourceentity, deathPosition);

			LivingEntity previousTarget = mob.getTarget();
			// Saved before the sequence forces both flags to true, so the end step can restore
			// what Makima had before. They are also copied into persistent data.
			boolean previousInvulnerable = makima.isInvulnerable();
			boolean previousInvisible = makima.isInvisible();

			entity.getPersistentData().putBoolean(REVIVE_PREVIOUS_INVULNERABLE, previousInvulnerable);
			entity.getPersistentData().putBoolean(REVIVE_PREVIOUS_INVISIBLE, previousInvisible);
			// Marks the game time when the revive is due to finish: the current time plus 40
			// ticks.
			entity.getPersistentData().putDouble(REVIVE_UNTIL, serverLevel.getGameTime() + REVIVE_END_TICK);

			// isActiveRevive reads this flag. Setting it here, after the event is cancelled, is
			// what lets the queued steps run.
			entity.getPersistentData().putBoolean("makimaDied", true);

			mob.setTarget(null);
			mob.getNavigation().stop();

			entity.getPersistentData().putDouble("MAKIMA_IA", 0.0);
			entity.getPersistentData().putBoolean("isIdle", false);

			makima.setDeltaMovement(Vec3.ZERO);
			makima.fallDistance = 0.0F;
			makima.setHealth(makima.getMaxHealth());

			// Both effects last 42 ticks, two more than the sequence, so they cover the end step.
			// Amplifier 10 all but stops her movement and attacks.
			makima.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, REVIVE_END_TICK + 2, 10, true, false), null);
			makima.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, REVIVE_END_TICK + 2, 10, true, false), null);

			// 45 ticks of hurt cooldown plus the invulnerable flag keep Makima from taking damage
			// for the whole sequence. The end step puts both back.
			makima.invulnerableTime = REVIVE_END_TICK + 5;
			makima.setInvulnerable(true);

			serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, deathPosition.x, deathPosition.y + makima.getBbHeight() * 0.55D, deathPosition.z, 18, 0.35D, 0.45D, 0.35D, 0.1D);
			serverLevel.sendParticles(ParticleTypes.POOF, deathPosition.x, deathPosition.y + 0.25D, deathPosition.z, 7, 0.22D, 0.18D, 0.22D, 0.025D);
			serverLevel.sendParticles(ParticleTypes.SMOKE, deathPosition.x, deathPosition.y + 0.35D, deathPosition.z, 5, 0.18D, 0.18D, 0.18D, 0.02D);

			playSound(serverLevel, deathPosition, "entity.generic.death", 0.75F, 0.85F);

			// Makima stays hidden from here until the reveal step at tick 28.
			makima.setInvisible(true);

			// Each lambda captures serverLevel, makima, killerPlayer and deathPosition. Each one
			// rechecks isActiveRevive first, because Makima may have been removed or changed
			// dimension in the meantime.
			ChainsawmanMod.queueServerWork(REVIVE_BLOOD_CUE_TICK, () -> {
				if (!isActiveRevive(serverLevel, makima))
					return;

				holdMakimaStill(makima);

				serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, deathPosition.x, deathPosition.y + 0.35D, deathPosition.z, 5, 0.2D, 0.12D, 0.2D, 0.015D);
				serverLevel.sendParticles(ParticleTypes.SMOKE, deathPosition.x, deathPosition.y + 0.25D, deathPosition.z, 3, 0.14D, 0.1D, 0.14D, 0.01D);

				playSound(serverLevel, deathPosition, "entity.warden.heartbeat", 0.7F, 0.55F);
			});

			ChainsawmanMod.queueServerWork(REVIVE_BLACKOUT_TICK, () -> {
				if (!isActiveRevive(serverLevel, makima))
					return;

				holdMakimaStill(makima);

				// The blackout only hits a killer who is still in this level, alive, in survival
				// or adventure mode, and within 24 blocks.
				if (!isValidCinematicPlayer(serverLevel, killerPlayer))
					return;

				if (makima.distanceToSqr(killerPlayer) > REVIVE_MAX_KILLER_DISTANCE_SQR)
					return;

				// Blindness lasts 8 ticks, ending at tick 28 when she reappears. Darkness and
				// slowness last 18 ticks, until tick 38, so the killer is still held at the tick
				// 35 impact.
				killerPlayer.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 8, 0, false, false), makima);
				killerPlayer.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 18, 0, false, false), makima);
				killerPlayer.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 18, 10, false, false), makima);
			});

			ChainsawmanMod.queueServerWork(REVIVE_TELEPORT_TICK, () -> {
				if (!isActiveRevive(serverLevel, makima))
					return;

				holdMakimaStill(makima);

				// The killer is rechecked because the player may have died, left or moved away
				// since the blackout.
				boolean validKiller = isValidCinematicPlayer(serverLevel, killerPlayer)
						&& makima.distanceToSqr(killerPlayer) <= REVIVE_MAX_KILLER_DISTANCE_SQR;

				if (!validKiller)
					return;

				Vec3 safePosition = findCinematicPositionInFront(serverLevel, makima, killerPlayer);

				// When no safe spot is found, Makima stays at her death position but still turns
				// toward the killer.
				if (safePosition != null) {
					mob.getNavigation().stop();
					makima.teleportTo(safePosition.x, safePosition.y, safePosition.z);
					makima.setDeltaMovement(Vec3.ZERO);
					makima.fallDistance = 0.0F;
				}

				faceTarget(makima, killerPlayer);
			});

			ChainsawmanMod.queueServerWork(REVIVE_REVEAL_TICK, () -> {
				if (!isActiveRevive(serverLevel, makima))
					return;

				holdMakimaStill(makima);

				// She becomes visible whether or not there is a valid killer.
				makima.setInvisible(false);

				if (isValidCinematicPlayer(serverLevel, killerPlayer)
						&& makima.distanceToSqr(killerPlayer) <= REVIVE_MAX_KILLER_DISTANCE_SQR) {
					faceTarget(makima, killerPlayer);
				}

				serverLevel.sendParticles(ParticleTypes.DAMAGE_INDICATOR, makima.getX(), makima.getY() + makima.getBbHeight() * 0.55D, makima.getZ(), 4, 0.18D, 0.3D, 0.18D, 0.015D);
			});

			ChainsawmanMod.queueServerWork(REVIVE_IMPACT_TICK, () -> {
				if (!isActiveRevive(serverLevel, makima))
					return;

				holdMakimaStill(makima);

				if (!isValidCinematicPlayer(serverLevel, killerPlayer))
					return;

				// The impact needs the killer within 8 blocks, a stricter limit than the 24 blocks
				// used for the blackout and the teleport.
				if (makima.distanceToSqr(killerPlayer) > REVIVE_IMPACT_MAX_DISTANCE_SQR)
					return;

				faceTarget(makima, killerPlayer);

				playSound(serverLevel, makima.position(), "entity.warden.sonic_boom", 0.7F, 1.35F);

				killerPlayer.hurt(serverLevel.damageSources().mobAttack(makima), REVIVE_IMPACT_DAMAGE);
				// The direction passed is Makima minus player, and vanilla knockback pushes
				// opposite that vector, so the player is thrown away from Makima.
				killerPlayer.knockback(REVIVE_KNOCKBACK_STRENGTH, makima.getX() - killerPlayer.getX(), makima.getZ() - killerPlayer.getZ());
			});

			ChainsawmanMod.queueServerWork(REVIVE_END_TICK, () -> {
				// Only removal is checked here, not isActiveRevive, so her state is restored even
				// when she has changed dimension and the earlier steps stopped early.
				if (makima.isRemoved())
					return;

				makima.setHealth(makima.getMaxHealth());
				makima.setInvulnerable(previousInvulnerable);
				makima.setInvisible(previousInvisible);
				makima.invulnerableTime = 10;

				mob.getNavigation().stop();
				makima.setDeltaMovement(Vec3.ZERO);
				makima.fallDistance = 0.0F;

				entity.getPersistentData().putDouble("MAKIMA_IA", 0.0);
				entity.getPersistentData().putBoolean("makimaDied", false);
				entity.getPersistentData().putBoolean("isIdle", false);

				entity.getPersistentData().remove(REVIVE_UNTIL);
				entity.getPersistentData().remove(REVIVE_PREVIOUS_INVULNERABLE);
				entity.getPersistentData().remove(REVIVE_PREVIOUS_INVISIBLE);

				// She targets the killer first, then the target she had before dying, and
				// otherwise no one.
				if (isValidCombatTarget(serverLevel, killerPlayer)) {
					mob.setTarget(killerPlayer);
				} else if (isValidCombatTarget(serverLevel, previousTarget)) {
					mob.setTarget(previousTarget);
				} else {
					mob.setTarget(null);
				}
			});

			// Returning here keeps the revive path away from the true-death drops below.
			return;
		}

		// Repeated death events for the same true death get past this point only once.
		if (entity.getPersistentData().getBoolean("makimaFinalDeathProcessed"))
			return;

		entity.getPersistentData().putBoolean("makimaFinalDeathProcessed", true);

		// The check waits one tick. If Makima is still alive, for example because another handler
		// cancelled the death, the guard flag is reset so a later death can be processed.
		ChainsawmanMod.queueServerWork(1, () -> {
			if (makima.isAlive()) {
				entity.getPersistentData().putBoolean("makimaFinalDeathProcessed", false);
				return;
			}

			ChainsawmanModVariables.MapVariables mapVariables =
					ChainsawmanModVariables.MapVariables.get(serverLevel);

			// The drops happen once per world. Any state above 0 means they already dropped, and
			// the state is set to 1 afterwards.
			if (mapVariables.publicSafetyState > 0)
				return;

			ItemEntity makimaFlesh = new ItemEntity(
					serverLevel,
					x,
					y,
					z,
					new ItemStack(ChainsawmanModItems.MAKIMA_FLESH.get())
			);
			// The two items have different pickup delays, 40 and 20 ticks, so the decision item
			// can be picked up before the flesh.
			makimaFlesh.setPickUpDelay(40);
			serverLevel.addFreshEntity(makimaFlesh);

			ItemEntity devilDecision = new ItemEntity(
					serverLevel,
					x,
					y,
					z,
					new ItemStack(ChainsawmanModItems.DEVIL_DECISION.get())
			);
			devilDecision.setPickUpDelay(20);
			serverLevel.addFreshEntity(devilDecision);

			mapVariables.publicSafetyState = 1;
			mapVariables.markSyncDirty();
		});
	}

	/**
	 * The source player is always marked as a witness, whatever the distance. Other players in
	 * this level are marked when within 10 blocks in 3D.
	 */
	private static void markMakimaReviveWitnesses(ServerLevel level, Entity sourceentity, Vec3 deathPosition) {
		if (sourceentity instanceof ServerPlayer sourcePlayer) {
			setHasSeenMakimaRevive(sourcePlayer);
		}

		for (ServerPlayer nearbyPlayer : level.players()) {
			if (nearbyPlayer.isRemoved())
				continue;

			double dx = nearbyPlayer.getX() - deathPosition.x;
			double dy = nearbyPlayer.getY() - deathPosition.y;
			double dz = nearbyPlayer.getZ() - deathPosition.z;
			double distanceSqr = dx * dx + dy * dy + dz * dz;

			if (distanceSqr <= REVIVE_WITNESS_RADIUS_SQR) {
				setHasSeenMakimaRevive(nearbyPlayer);
			}
		}
	}

	private static void setHasSeenMakimaRevive(ServerPlayer player) {
		ChainsawmanModVariables.PlayerVariables variables =
				player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

		// Returning early avoids marking the data for a resync when nothing has changed.
		if (variables.hasSeenMakimaRevive)
			return;

		variables.hasSeenMakimaRevive = true;
		variables.markSyncDirty();
	}

	private static boolean isActiveRevive(ServerLevel level, MakimaEntity makima) {
		if (makima == null)
			return false;

		if (makima.isRemoved())
			return false;

		// A level mismatch means Makima changed dimension, which ends the remaining steps.
		if (makima.level() != level)
			return false;

		return makima.getPersistentData().getBoolean("makimaDied");
	}

	/**
	 * Every revive step calls this to pin Makima in place at full health.
	 */
	private static void holdMakimaStill(MakimaEntity makima) {
		makima.getNavigation().stop();
		makima.setDeltaMovement(Vec3.ZERO);
		makima.fallDistance = 0.0F;
		makima.setHealth(makima.getMaxHealth());
	}

	/**
	 * Creative and spectator players are left out of the blackout, teleport and impact.
	 */
	private static boolean isValidCinematicPlayer(ServerLevel level, Player player) {
		if (player == null)
			return false;

		if (player.isRemoved())
			return false;

		if (!player.isAlive())
			return false;

		if (player.level() != level)
			return false;

		if (player.isSpectator())
			return false;

		if (player.isCreative())
			return false;

		return true;
	}

	/**
	 * Accepts any living entity, but applies the same mode exclusions when the target is a player.
	 */
	private static boolean isValidCombatTarget(ServerLevel level, LivingEntity target) {
		if (target == null)
			return false;

		if (target.isRemoved())
			return false;

		if (!target.isAlive())
			return false;

		if (target.level() != level)
			return false;

		if (target instanceof Player player) {
			if (player.isSpectator() || player.isCreative())
				return false;
		}

		return true;
	}

	// Tries a few spots ahead of where the player is looking, falling back to the direction away from Makima
	private static Vec3 findCinematicPositionInFront(ServerLevel level, MakimaEntity makima, Player target) {
		// Uses the horizontal part of the player's look. When the player looks straight up or
		// down, it falls back to the direction from Makima to the player, and then to +X.
		Vec3 look = target.getLookAngle();

		double lookX = look.x;
		double lookZ = look.z;
		double horizontalLength = Math.sqrt(lookX * lookX + lookZ * lookZ);

		if (horizontalLength < 0.001D) {
			lookX = target.getX() - makima.getX();
			lookZ = target.getZ() - makima.getZ();
			horizontalLength = Math.sqrt(lookX * lookX + lookZ * lookZ);
		}

		if (horizontalLength < 0.001D) {
			lookX = 1.0D;
			lookZ = 0.0D;
			horizontalLength = 1.0D;
		}

		lookX /= horizontalLength;
		lookZ /= horizontalLength;

		// This is the look direction turned 90 degrees in the horizontal plane, used for sideways
		// shifts.
		double lateralX = -lookZ;
		double lateralZ = lookX;

		// Each pair is {blocks ahead, blocks sideways}, tried in order: first 3 blocks straight
		// ahead, then 3.4 ahead shifted 0.8 to either side, and so on. The first safe spot wins.
		double[][] offsets = {
				{3.0D, 0.0D},
				{3.4D, 0.8D},
				{3.4D, -0.8D},
				{4.0D, 0.0D},
				{2.5D, 0.0D},
				{4.5D, 1.2D},
				{4.5D, -1.2D}
		};

		for (double[] offset : offsets) {
			double candidateX = target.getX() + lookX * offset[0] + lateralX * offset[1];
			double candidateZ = target.getZ() + lookZ * offset[0] + lateralZ * offset[1];

			Vec3 safePosition = findSafeStandingPositionAt(level, makima, candidateX, target.getY(), candidateZ);

			if (safePosition != null)
				return safePosition;
		}

		return null;
	}

	private static Vec3 findSafeStandingPositionAt(ServerLevel level, MakimaEntity makima, double x, double preferredY, double z) {
		// The player's feet height is clamped into the build range before searching.
		int clampedY = Mth.clamp(
				Mth.floor(preferredY),
				level.getMinBuildHeight() + 1,
				level.getMaxBuildHeight() - 2
		);

		BlockPos chunkProbe = new BlockPos(Mth.floor(x), clampedY, Mth.floor(z));

		// An unloaded column is rejected at once, so no chunk load is triggered.
		if (!level.hasChunkAt(chunkProbe))
			return null;

		// Heights are tried from the player's own level outward, up to 3 blocks above or below.
		int[] yOffsets = {0, 1, -1, 2, -2, 3, -3};

		for (int offset : yOffsets) {
			double candidateY = clampedY + offset;

			if (isSafeGroundPosition(level, makima, x, candidateY, z))
				return new Vec3(x, candidateY, z);
		}

		return null;
	}

	private static boolean isSafeGroundPosition(ServerLevel level, MakimaEntity makima, double targetX, double targetY, double targetZ) {
		// The bounds here are stricter than the clamp. For example, a clamped Y of min+1 fails at
		// offset 0 and can only succeed at a positive offset.
		if (targetY <= level.getMinBuildHeight() + 1)
			return false;

		if (targetY >= level.getMaxBuildHeight() - 2)
			return false;

		BlockPos feetPosition = BlockPos.containing(targetX, targetY, targetZ);

		if (!level.hasChunkAt(feetPosition))
			return false;

		if (!level.getWorldBorder().isWithinBounds(feetPosition))
			return false;

		// Moves Makima's current box to the candidate point, so the collision test uses her real
		// size.
		AABB destinationBox = makima.getBoundingBox().move(
				targetX - makima.getX(),
				targetY - makima.getY(),
				targetZ - makima.getZ()
		);

		if (!level.noCollision(makima, destinationBox))
			return false;

		// Samples head height at 85% of her height, and at least 1 block up. For a 1.8 tall box
		// this is 1.53 above the feet.
		BlockPos headPosition = BlockPos.containing(
				targetX,
				targetY + Math.max(1.0D, makima.getBbHeight() * 0.85D),
				targetZ
		);

		if (!level.getFluidState(feetPosition).isEmpty())
			return false;

		if (!level.getFluidState(headPosition).isEmpty())
			return false;

		if (isDangerousBlock(level.getBlockState(feetPosition)))
			return false;

		if (isDangerousBlock(level.getBlockState(headPosition)))
			return false;

		return hasStableDryFloor(level, makima, targetX, targetY, targetZ);
	}

	private static boolean hasStableDryFloor(ServerLevel level, MakimaEntity makima, double x, double y, double z) {
		// Checks the centre and four corners at 42% of her width, with a minimum of 0.18. A width
		// of 0.6 gives 0.252. The 0.08 drop selects the block under her feet.
		double halfWidth = Math.max(0.18D, makima.getBbWidth() * 0.42D);
		double floorY = y - 0.08D;

		double[][] points = {
				{0.0D, 0.0D},
				{halfWidth, halfWidth},
				{halfWidth, -halfWidth},
				{-halfWidth, halfWidth},
				{-halfWidth, -halfWidth}
		};

		for (double[] point : points) {
			BlockPos floorPosition = BlockPos.containing(x + point[0], floorY, z + point[1]);

			if (!level.hasChunkAt(floorPosition))
				return false;

			BlockState floorState = level.getBlockState(floorPosition);

			if (!level.getFluidState(floorPosition).isEmpty())
				return false;

			if (isDangerousBlock(floorState))
				return false;

			// Every sample must have a sturdy top face, so gaps, slabs' open sides and thin blocks
			// under any corner reject the spot.
			if (!floorState.isFaceSturdy(level, floorPosition, Direction.UP))
				return false;
		}

		return true;
	}

	/**
	 * Blocks that hurt, burn or trap an entity standing in or on them.
	 */
	private static boolean isDangerousBlock(BlockState state) {
		return state.is(Blocks.CACTUS)
				|| state.is(Blocks.MAGMA_BLOCK)
				|| state.is(Blocks.CAMPFIRE)
				|| state.is(Blocks.SOUL_CAMPFIRE)
				|| state.is(Blocks.FIRE)
				|| state.is(Blocks.SOUL_FIRE)
				|| state.is(Blocks.POWDER_SNOW)
				|| state.is(Blocks.SWEET_BERRY_BUSH)
				|| state.is(Blocks.WITHER_ROSE);
	}

	private static void faceTarget(MakimaEntity makima, LivingEntity target) {
		double dx = target.getX() - makima.getX();
		double dz = target.getZ() - makima.getZ();

		// When the two are almost on the same spot there is no usable direction, so her rotation
		// is left unchanged.
		if (dx * dx + dz * dz < 0.000001D)
			return;

		// Converts to Minecraft yaw, where 0 faces +Z. For a target straight along +Z, atan2(1, 0)
		// is 90 degrees, and 90 − 90 gives 0.
		float yaw = (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI) - 90.0D);

		makima.setYRot(yaw);
		makima.setYHeadRot(yaw);
		makima.getLookControl().setLookAt(target, 180.0F, 180.0F);
	}

	private static void playSound(ServerLevel level, Vec3 position, String soundId, float volume, float pitch) {
		// A null player means the sound is sent to everyone nearby. Ids without a namespace
		// resolve in the minecraft namespace.
		level.playSound(
				null,
				BlockPos.containing(position.x, position.y, position.z),
				BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId)),
				SoundSource.NEUTRAL,
				volume,
				pitch
		);
	}
}
