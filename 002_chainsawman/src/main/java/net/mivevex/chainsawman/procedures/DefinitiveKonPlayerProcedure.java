/*
 * Runs a staged attack sequence on a server player, advanced once per player tick and driven only
 * by keys in the player's persistent NBT. Once the trigger key is present, the first tick turns it
 * into an active sequence with a tick counter. The counter then fires, in order, a ground rupture,
 * the emergence with the Kon entity spawn, the bite damage and the cleanup, with movement
 * restrained in between. The spawned entity is tracked by its UUID in the same data. Expiry, a
 * dimension change, leaving the ground early and the normal end each discard that entity and clear
 * every sequence key.
 */
package net.mivevex.chainsawman.procedures;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.KonAttackEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

@EventBusSubscriber
public class DefinitiveKonPlayerProcedure {
	/**
	 * Stage ticks, compared against a counter that reads 1 on the first active tick, so the
	 * rupture fires on the seventh processed tick.
	 */
	private static final int GROUND_RUPTURE_TICK = 7;
	private static final int EMERGE_TICK = 12;
	private static final int BITE_TICK = 22;
	private static final int END_TICK = 62;

	/**
	 * Inclusive window, so restraint also runs on the emergence tick (12) and the bite tick (22),
	 * on top of their own restrain calls.
	 */
	private static final int HARD_RESTRAINT_START = 12;
	private static final int HARD_RESTRAINT_END = 22;
	/**
	 * Queued at tick 12, this fires at about tick 67, after END_TICK at 62, so it only acts if the
	 * entity outlives the normal end.
	 */
	private static final int KON_ENTITY_FAILSAFE_DELAY = 55;

	/**
	 * Amplifier 100 is far past normal slowness levels and pins the player in place for 80 ticks,
	 * while blindness lasts 35 ticks.
	 */
	private static final int SLOWNESS_DURATION = 80;
	private static final int SLOWNESS_AMPLIFIER = 100;
	private static final int BLINDNESS_DURATION = 35;
	private static final int BLINDNESS_AMPLIFIER = 1;

	/**
	 * Damage depends on max health: a max of 20 or less takes 20, while a max of 30 takes 25.
	 */
	private static final float NORMAL_PLAYER_DAMAGE = 20.0F;
	private static final float HIGH_HEALTH_PLAYER_DAMAGE = 25.0F;
	private static final float NORMAL_MAX_HEALTH_THRESHOLD = 20.0F;

	private static final int RUPTURE_GROUND_PARTICLES = 320;
	private static final int RUPTURE_POOF_PARTICLES = 45;
	private static final int RUPTURE_SMOKE_PARTICLES = 35;

	private static final int EMERGE_SMOKE_PARTICLES = 180;
	private static final int EMERGE_GROUND_PARTICLES = 220;
	private static final int EMERGE_POOF_PARTICLES = 55;
	private static final int EMERGE_FLAME_PARTICLES = 45;

	private static final int BITE_CRIT_PARTICLES = 110;
	private static final int BITE_FLAME_PARTICLES = 180;
	private static final int BITE_SMOKE_PARTICLES = 55;
	private static final int BITE_POOF_PARTICLES = 45;

	private static final int END_WHITE_SMOKE_PARTICLES = 650;
	private static final int END_SMOKE_PARTICLES = 360;
	private static final int END_FLAME_PARTICLES = 100;
	private static final int END_LAVA_PARTICLES = 70;
	private static final int END_POOF_PARTICLES = 90;

	/**
	 * Trigger marks a requested sequence, active marks one in progress, and the tick key holds its
	 * counter.
	 */
	private static final String TAG_TRIGGER = "konPlayerTarget";
	private static final String TAG_ACTIVE = "konPlayerActive";
	private static final String TAG_TICK = "konTick";

	/**
	 * Summon-side keys read when the sequence begins; cast time is only ever removed here.
	 */
	private static final String TAG_SUMMON_CASTER_UUID = "konCasterUUID";
	private static final String TAG_SUMMON_CAST_TIME = "konCastGameTime";
	private static final String TAG_SUMMON_EXPIRE_TIME = "konExpireGameTime";

	/**
	 * Written once the sequence runs and consumed by the emergence and cleanup steps.
	 */
	private static final String TAG_ACTIVE_CASTER_UUID = "konActiveCasterUUID";
	private static final String TAG_KON_ENTITY_UUID = "konAttackEntityUUID";
	private static final String TAG_ACTIVE_DIMENSION = "konActiveDimension";

	/**
	 * Fires for every ticking entity, but only server players go on, using their own level and
	 * position.
	 */
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			execute(event, player.level(), player.getX(), player.getY(), player.getZ(), player);
		}
	}

	/**
	 * Entry point for callers with no event; behaves exactly like the tick path.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z,
			Entity entity) {
		if (!(entity instanceof ServerPlayer target)) {
			return;
		}

		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		CompoundTag data = target.getPersistentData();

		// Missing keys read as false, so a player with neither flag returns before any further
		// work.
		boolean active = data.getBoolean(TAG_ACTIVE);
		boolean triggered = data.getBoolean(TAG_TRIGGER);

		if (!active && !triggered) {
			return;
		}

		// A missing key reads 0, which means no expiry. Each active tick pushes it to now + 72, so
		// it only trips when ticking stalls: with expiry 1072, a tick at game time 1073 clears
		// everything.
		long expireTime = data.getLong(TAG_SUMMON_EXPIRE_TIME);

		if (expireTime > 0L && serverLevel.getGameTime() > expireTime) {
			discardOwnedKon(serverLevel, data);
			clearSequenceData(data);
			return;
		}

		// Converting the trigger here lets the counter go from 0 to 1 in this same call.
		if (!active && triggered) {
			beginKonSequence(serverLevel, target, data);
			active = true;
		}

		if (!active) {
			return;
		}

		// An empty stored dimension skips the check.
		String expectedDimension = data.getString(TAG_ACTIVE_DIMENSION);
		String currentDimension = serverLevel.dimension().location().toString();

		// Cancel the sequence if the player changed dimension mid-attack
		if (!expectedDimension.isEmpty() && !expectedDimension.equals(currentDimension)) {
			discardOwnedKon(serverLevel, data);
			clearSequenceData(data);
			return;
		}

		// Keep the sequence alive while it is being ticked
		data.putBoolean(TAG_TRIGGER, true);
		// The 72-tick margin is END_TICK plus 10, refreshed every tick, so a running sequence
		// never expires.
		data.putLong(TAG_SUMMON_EXPIRE_TIME, serverLevel.getGameTime() + END_TICK + 10L);

		int konTick = data.getInt(TAG_TICK) + 1;
		data.putInt(TAG_TICK, konTick);

		// Through tick 12 inclusive, being airborne (jumping or falling) aborts the sequence; from
		// tick 13 on, it no longer matters.
		if (konTick <= EMERGE_TICK && !target.onGround()) {
			abortBeforeEmergence(serverLevel, target, data);
			return;
		}

		if (konTick >= HARD_RESTRAINT_START && konTick <= HARD_RESTRAINT_END) {
			restrainPlayer(target);
		}

		// The counter rises by exactly one per call, so each stage case runs at most once.
		switch (konTick) {
		case GROUND_RUPTURE_TICK -> handleGroundRupture(serverLevel, target);
		case EMERGE_TICK -> handleEmergence(serverLevel, target, data);
		case BITE_TICK -> handleBite(serverLevel, target);
		}

		// Cleanup removes the counter, so a later trigger would restart from 0 rather than repeat
		// the end stage.
		if (konTick >= END_TICK) {
			handleEnd(serverLevel, target, data);
		}
	}

	/**
	 * Moves the caster UUID from the summon key to the active key, then records the current
	 * dimension and an initial expiry.
	 */
	private static void beginKonSequence(ServerLevel level, ServerPlayer target, CompoundTag data) {
		data.putBoolean(TAG_ACTIVE, true);
		data.putInt(TAG_TICK, 0);

		String casterUUID = data.getString(TAG_SUMMON_CASTER_UUID);

		if (!casterUUID.isEmpty()) {
			data.putString(TAG_ACTIVE_CASTER_UUID, casterUUID);
		}

		data.remove(TAG_SUMMON_CASTER_UUID);
		data.putString(TAG_ACTIVE_DIMENSION, level.dimension().location().toString());
		data.putLong(TAG_SUMMON_EXPIRE_TIME, level.getGameTime() + END_TICK + 10L);
	}

	/**
	 * Visual and sound only: the spread is at least 1.8 and grows with hitbox width; a player
	 * width of 0.6 gives 0.81, so 1.8 is used.
	 */
	private static void handleGroundRupture(ServerLevel level, ServerPlayer target) {
		playSound(level, target, "minecraft:block.gravel.break", 1.4F, 0.62F);
		playSound(level, target, "minecraft:block.rooted_dirt.break", 1.05F, 0.58F);

		BlockState groundState = getGroundState(level, target);
		double spread = Math.max(1.8, target.getBbWidth() * 1.35);

		level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, groundState), target.getX(),
				target.getY() + 0.08, target.getZ(), RUPTURE_GROUND_PARTICLES, spread, 0.25, spread, 0.14);

		level.sendParticles(ParticleTypes.POOF, target.getX(), target.getY() + 0.15, target.getZ(),
				RUPTURE_POOF_PARTICLES, spread * 0.75, 0.22, spread * 0.75, 0.035);

		level.sendParticles(ParticleTypes.SMOKE, target.getX(), target.getY() + 0.20, target.getZ(),
				RUPTURE_SMOKE_PARTICLES, spread * 0.60, 0.18, spread * 0.60, 0.025);
	}

	private static void handleEmergence(ServerLevel level, ServerPlayer target, CompoundTag data) {
		// The two false flags make both effects non-ambient and hide their particles.
		target.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, SLOWNESS_DURATION, SLOWNESS_AMPLIFIER,
				false, false), null);
		target.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, BLINDNESS_DURATION, BLINDNESS_AMPLIFIER,
				false, false), null);

		target.setSprinting(false);
		restrainPlayer(target);

		playSound(level, target, "chainsawman:emergekon", 2.0F, 1.0F);
		playSound(level, target, "minecraft:block.gravel.break", 1.35F, 0.48F);

		level.sendParticles(ParticleTypes.LARGE_SMOKE, target.getX(), target.getY() + 0.85, target.getZ(),
				EMERGE_SMOKE_PARTICLES, 2.8, 2.0, 2.8, 0.045);

		BlockState groundState = getGroundState(level, target);

		level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, groundState), target.getX(),
				target.getY() + 0.12, target.getZ(), EMERGE_GROUND_PARTICLES, 2.25, 0.38, 2.25, 0.16);

		level.sendParticles(ParticleTypes.POOF, target.getX(), target.getY() + 0.35, target.getZ(),
				EMERGE_POOF_PARTICLES, 1.8, 0.7, 1.8, 0.05);

		level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + 0.35, target.getZ(),
				EMERGE_FLAME_PARTICLES, 1.65, 0.55, 1.65, 0.025);

		// The entity spawns at the block position and is then moved to the exact coordinates,
		// facing the player's yaw with zero pitch.
		Entity kon = ChainsawmanModEntities.KON_ATTACK.get().spawn(level,
				BlockPos.containing(target.getX(), target.getY(), target.getZ()), MobSpawnType.MOB_SUMMONED);

		// Without an entity the sequence still runs; the stored UUID stays empty and the discard
		// steps do nothing.
		if (kon == null) {
			return;
		}

		kon.moveTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), 0.0F);
		kon.setDeltaMovement(Vec3.ZERO);

		kon.addTag("attack");
		// The entity gets the target UUID, plus the caster UUID when one was recorded.
		kon.getPersistentData().putString("konTargetUUID", target.getUUID().toString());

		String casterUUID = data.getString(TAG_ACTIVE_CASTER_UUID);

		if (!casterUUID.isEmpty()) {
			kon.getPersistentData().putString("konCasterUUID", casterUUID);
		}

		// Stored so that the end, abort, expiry and dimension paths can find and discard this
		// entity.
		data.putString(TAG_KON_ENTITY_UUID, kon.getUUID().toString());

		Entity spawnedKon = kon;

		// Failsafe: remove the Kon entity even if the sequence never reaches its end
		ChainsawmanMod.queueServerWork(KON_ENTITY_FAILSAFE_DELAY, () -> {
			if (!spawnedKon.isRemoved()) {
				spawnedKon.discard();
			}
		});
	}

	private static void handleBite(ServerLevel level, ServerPlayer target) {
		playSound(level, target, "chainsawman:konbite", 2.0F, 1.0F);
		playSound(level, target, "minecraft:entity.generic.hurt", 0.75F, 0.58F);

		// Uses the current max health, so raised max health moves the player to the higher damage
		// tier.
		float damage = target.getMaxHealth() <= NORMAL_MAX_HEALTH_THRESHOLD
				? NORMAL_PLAYER_DAMAGE
				: HIGH_HEALTH_PLAYER_DAMAGE;

		// Generic damage with no attacking entity attached.
		target.hurt(new DamageSource(level.holderOrThrow(DamageTypes.GENERIC)), damage);

		restrainPlayer(target);

		level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.55,
				target.getZ(), BITE_CRIT_PARTICLES, 0.9, 0.8, 0.9, 0.20);

		level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + target.getBbHeight() * 0.45,
				target.getZ(), BITE_FLAME_PARTICLES, 1.75, 1.2, 1.75, 0.055);

		level.sendParticles(ParticleTypes.LARGE_SMOKE, target.getX(), target.getY() + target.getBbHeight() * 0.40,
				target.getZ(), BITE_SMOKE_PARTICLES, 1.35, 0.90, 1.35, 0.035);

		level.sendParticles(ParticleTypes.POOF, target.getX(), target.getY() + target.getBbHeight() * 0.45,
				target.getZ(), BITE_POOF_PARTICLES, 1.45, 0.95, 1.45, 0.065);
	}

	/**
	 * Discards the entity before the effects, and clears the data last so that every key stays
	 * readable until the end.
	 */
	private static void handleEnd(ServerLevel level, ServerPlayer target, CompoundTag data) {
		discardOwnedKon(level, data);

		playSound(level, target, "minecraft:block.lava.extinguish", 2.0F, 0.62F);
		playSound(level, target, "minecraft:block.fire.extinguish", 1.15F, 0.78F);

		level.sendParticles(ParticleTypes.WHITE_SMOKE, target.getX(), target.getY() + target.getBbHeight() * 0.55,
				target.getZ(), END_WHITE_SMOKE_PARTICLES, 2.55, 2.15, 2.55, 0.055);

		level.sendParticles(ParticleTypes.SMOKE, target.getX(), target.getY() + target.getBbHeight() * 0.45,
				target.getZ(), END_SMOKE_PARTICLES, 2.25, 1.85, 2.25, 0.045);

		level.sendParticles(ParticleTypes.FLAME, target.getX(), target.getY() + target.getBbHeight() * 0.45,
				target.getZ(), END_FLAME_PARTICLES, 1.90, 1.30, 1.90, 0.045);

		level.sendParticles(ParticleTypes.LAVA, target.getX(), target.getY() + target.getBbHeight() * 0.35,
				target.getZ(), END_LAVA_PARTICLES, 1.65, 1.00, 1.65, 0.030);

		level.sendParticles(ParticleTypes.POOF, target.getX(), target.getY() + target.getBbHeight() * 0.50,
				target.getZ(), END_POOF_PARTICLES, 2.05, 1.55, 2.05, 0.075);

		clearSequenceData(data);
	}

	/**
	 * A smaller burst of dirt and poof than the full rupture, then the same entity and data
	 * cleanup as the end stage.
	 */
	private static void abortBeforeEmergence(ServerLevel level, ServerPlayer target, CompoundTag data) {
		discardOwnedKon(level, data);

		playSound(level, target, "minecraft:block.gravel.break", 0.85F, 0.55F);

		BlockState groundState = getGroundState(level, target);

		level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, groundState), target.getX(),
				target.getY() + 0.05, target.getZ(), 40, 0.85, 0.15, 0.85, 0.08);

		level.sendParticles(ParticleTypes.POOF, target.getX(), target.getY() + 0.10, target.getZ(), 18, 0.65, 0.18, 0.65,
				0.025);

		clearSequenceData(data);
	}

	/**
	 * Keeps only downward vertical speed: (0.3, 0.42, -0.1) becomes (0, 0, 0), and (0.2, -0.5, 0)
	 * becomes (0, -0.5, 0), so the player falls but cannot jump or slide. Setting hurtMarked makes
	 * the server send the new velocity to the client.
	 */
	private static void restrainPlayer(ServerPlayer target) {
		Vec3 movement = target.getDeltaMovement();
		double verticalMovement = Math.min(movement.y, 0.0);

		target.setDeltaMovement(0.0, verticalMovement, 0.0);
		target.setSprinting(false);
		target.hurtMarked = true;
	}

	private static BlockState getGroundState(ServerLevel level, ServerPlayer target) {
		// Samples the block 0.15 below the feet; if it is air, dirt is used so the block particles
		// always have a visible block.
		BlockPos groundPos = BlockPos.containing(target.getX(), target.getY() - 0.15, target.getZ());
		BlockState state = level.getBlockState(groundPos);

		if (state.isAir()) {
			return Blocks.DIRT.defaultBlockState();
		}

		return state;
	}

	/**
	 * Discards only when the UUID parses and resolves, in this level, to a KonAttackEntity. A
	 * malformed string is ignored, and the key is removed either way.
	 */
	private static void discardOwnedKon(ServerLevel level, CompoundTag data) {
		String rawUUID = data.getString(TAG_KON_ENTITY_UUID);

		if (rawUUID.isEmpty()) {
			return;
		}

		try {
			UUID uuid = UUID.fromString(rawUUID);
			Entity kon = level.getEntity(uuid);

			if (kon instanceof KonAttackEntity) {
				kon.discard();
			}
		} catch (IllegalArgumentException ignored) {
		}

		data.remove(TAG_KON_ENTITY_UUID);
	}

	/**
	 * Removes every key this sequence reads or writes, summon-side keys included, so a new
	 * sequence needs a fresh trigger.
	 */
	private static void clearSequenceData(CompoundTag data) {
		data.remove(TAG_TRIGGER);
		data.remove(TAG_ACTIVE);
		data.remove(TAG_TICK);
		data.remove(TAG_ACTIVE_CASTER_UUID);
		data.remove(TAG_KON_ENTITY_UUID);
		data.remove(TAG_ACTIVE_DIMENSION);
		data.remove(TAG_SUMMON_CASTER_UUID);
		data.remove(TAG_SUMMON_CAST_TIME);
		data.remove(TAG_SUMMON_EXPIRE_TIME);
	}

	private static void playSound(ServerLevel level, Entity source, String soundId, float volume, float pitch) {
		if (level == null || source == null) {
			return;
		}

		// A registry lookup that yields null is skipped. The null player argument lets all nearby
		// players hear the sound, the target included.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));

		if (sound == null) {
			return;
		}

		level.playSound(null, source.getX(), source.getY(), source.getZ(), sound, SoundSource.HOSTILE, volume, pitch);
	}
}
