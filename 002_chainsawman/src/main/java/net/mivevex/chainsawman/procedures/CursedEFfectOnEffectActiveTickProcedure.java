/*
 * Runs a timed, tick-counted curse on a living entity while a status effect ticks on it, ending in
 * a lethal hit. prepareCurse records the caster and clears any earlier state, and then execute is
 * called with the affected entity on each tick. On the first live call it stores an anchor
 * position and yaw in the target's persistent data, freezes a mob's AI, summons a curse devil
 * behind the target and plays an opening scene for nearby players. Each later call advances a
 * stored counter, pins target and devil to the anchor, and fires particle and sound pulses at
 * fixed ticks, with the kill at tick 32. Cleanup discards the devil, restores the mob's AI flag,
 * strips every tag and removes the effect; it is queued after the strike, and also runs at tick 52
 * or once the target is dead.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.CurseDevilEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

/**
 * Holds only constants and static methods; all per-target state lives in the target's persistent
 * data under the TAG_ keys, so several targets can be cursed at the same time without sharing
 * anything.
 */
public final class CursedEFfectOnEffectActiveTickProcedure {
	/**
	 * Tick numbers are compared with the counter kept by execute, which reads 1 on the first live
	 * call. Stage effects fire only when the counter equals their value; STRIKE_TICK and
	 * FINISH_TICK use >= so they still trigger if an exact tick is skipped.
	 */
	private static final int SPAWN_PULSE_2 = 5;
	private static final int SPAWN_PULSE_3 = 10;
	private static final int MANIFEST_TICK = 16;
	private static final int CRUSH_STAGE_1 = 22;
	private static final int CRUSH_STAGE_2 = 26;
	private static final int CRUSH_STAGE_3 = 30;
	private static final int STRIKE_TICK = 32;
	private static final int FINISH_TICK = 52;
	/**
	 * Delay handed to ChainsawmanMod.queueServerWork for the cleanup scheduled at the strike;
	 * FINISH_TICK still triggers cleanup from execute if the effect keeps ticking.
	 */
	private static final int POST_STRIKE_CLEANUP_DELAY = 8;

	/**
	 * Used twice per search: the box inflated by this radius is a coarse filter, then a
	 * squared-distance test (18 * 18 = 324) keeps only players inside the sphere.
	 */
	private static final double PRESENCE_RADIUS = 18.0D;
	/**
	 * Durations in ticks for the effects given to players in range, first when the devil appears
	 * and again at the kill.
	 */
	private static final int SPAWN_DARKNESS_DURATION = 120;
	private static final int SPAWN_BLINDNESS_DURATION = 10;
	private static final int EXECUTION_DARKNESS_DURATION = 100;
	private static final int EXECUTION_BLINDNESS_DURATION = 18;

	/**
	 * Distance in blocks from the anchor to the devil, measured against the target's stored
	 * facing; see calculateCursePosition.
	 */
	private static final double CURSE_DISTANCE_BEHIND_TARGET = 1.15D;
	private static final double CURSE_VERTICAL_BIAS = 0.0D;
	private static final float CURSE_YAW_OFFSET = 0.0F;

	/**
	 * Squared-distance tolerance, so a drift of up to 0.02 blocks (0.02 * 0.02 = 0.0004) is not
	 * corrected; ROTATION_EPSILON is the matching tolerance in degrees.
	 */
	private static final double POSITION_EPSILON_SQR = 0.0004D;
	private static final float ROTATION_EPSILON = 0.5F;

	/**
	 * Keys in the target's persistent data; these survive between ticks. prepareCurse and cleanup
	 * both remove them, except that prepareCurse sets the caster key rather than removing it.
	 */
	private static final String TAG_INITIALIZED = "ChainsawmanCurseInitialized";
	private static final String TAG_TICK = "ChainsawmanCurseExecutionTick";
	private static final String TAG_STRUCK = "ChainsawmanCurseStruck";
	private static final String TAG_CASTER_UUID = "ChainsawmanCurseCaster";
	private static final String TAG_CURSE_ENTITY_UUID = "ChainsawmanCurseEntity";
	private static final String TAG_ANCHOR_X = "ChainsawmanCurseAnchorX";
	private static final String TAG_ANCHOR_Y = "ChainsawmanCurseAnchorY";
	private static final String TAG_ANCHOR_Z = "ChainsawmanCurseAnchorZ";
	private static final String TAG_ANCHOR_YAW = "ChainsawmanCurseAnchorYaw";
	private static final String TAG_TARGET_WAS_NO_AI = "ChainsawmanCurseTargetWasNoAI";

	/**
	 * Ids are resolved at the moment of use; playSound skips an id with no registered sound, and
	 * blood particles are sent only when the id names a SimpleParticleType.
	 */
	private static final ResourceLocation BLOOD_PARTICLE = ResourceLocation.fromNamespaceAndPath("chainsawman", "bloodparticle");
	private static final ResourceLocation HEARTBEAT_SOUND = ResourceLocation.parse("entity.warden.heartbeat");
	private static final ResourceLocation CURSE_SOUND = ResourceLocation.parse("entity.elder_guardian.curse");
	private static final ResourceLocation WARDEN_ROAR = ResourceLocation.parse("entity.warden.roar");
	private static final ResourceLocation SONIC_BOOM_SOUND = ResourceLocation.parse("entity.warden.sonic_boom");
	private static final ResourceLocation WITHER_SPAWN_SOUND = ResourceLocation.parse("entity.wither.spawn");
	private static final ResourceLocation DRAGON_GROWL_SOUND = ResourceLocation.parse("entity.ender_dragon.growl");
	private static final ResourceLocation IMPACT_SOUND = ResourceLocation.parse("entity.generic.explode");

	private CursedEFfectOnEffectActiveTickProcedure() {
	}

	/**
	 * Clears state from any earlier curse so the next execute call re-initializes, then stores the
	 * caster's UUID. Without this call execute still runs, but getCaster returns null and the kill
	 * uses the plain generic-kill source.
	 */
	public static void prepareCurse(LivingEntity target, ServerPlayer caster) {
		CompoundTag data = target.getPersistentData();
		data.remove(TAG_INITIALIZED);
		data.remove(TAG_TICK);
		data.remove(TAG_STRUCK);
		data.remove(TAG_CURSE_ENTITY_UUID);
		data.remove(TAG_ANCHOR_X);
		data.remove(TAG_ANCHOR_Y);
		data.remove(TAG_ANCHOR_Z);
		data.remove(TAG_ANCHOR_YAW);
		data.remove(TAG_TARGET_WAS_NO_AI);
		data.putUUID(TAG_CASTER_UUID, caster.getUUID());
	}

	/**
	 * Does nothing for a non-living entity or a level that is not a ServerLevel, so all work is
	 * server-side.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity target) || !(world instanceof ServerLevel level)) {
			return;
		}

		CompoundTag data = target.getPersistentData();
		// The initialized flag persists in the target's data, so setup runs once per curse; only
		// cleanup or prepareCurse clears it.
		if (!data.getBoolean(TAG_INITIALIZED) && target.isAlive()) {
			initializeCurse(level, target);
			data.putBoolean(TAG_INITIALIZED, true);
			data.putInt(TAG_TICK, 0);
		}

		// Initialization is skipped for a dead target, so its later ticks only reach this cleanup,
		// which discards any remaining curse entity and clears the tags. The effect is left in place
		// (false) because the target is dead.
		if (!target.isAlive()) {
			cleanup(level, target, false);
			return;
		}

		// The counter is advanced before any stage check: the first live call turns the stored 0
		// into 1, so SPAWN_PULSE_2 fires on the fifth call.
		int tick = data.getInt(TAG_TICK) + 1;
		data.putInt(TAG_TICK, tick);

		// Looks the devil up by its stored UUID and summons a new one if it is missing or removed,
		// so a lost devil reappears on the next tick.
		CurseDevilEntity curseDevil = getOrCreateCurseEntity(level, target);
		// Pinning on every tick undoes any movement or turning since the previous tick.
		lockTargetAtAnchor(target);
		if (curseDevil != null) {
			lockCurseDevilBehindTarget(target, curseDevil);
		}

		if (tick == SPAWN_PULSE_2) {
			Vec3 center = getRitualCenter(target);
			spawnRing(level, center, 2.3D, 34, ParticleTypes.SOUL);
			playSound(level, target.blockPosition(), HEARTBEAT_SOUND, 1.7F, 0.4F);
		}

		if (tick == SPAWN_PULSE_3) {
			Vec3 center = getRitualCenter(target);
			spawnRing(level, center, 3.8D, 42, ParticleTypes.SOUL_FIRE_FLAME);
			if (curseDevil != null) {
				forceWitnessesToLook(level, target, curseDevil.getEyePosition());
			}
		}

		if (tick == MANIFEST_TICK) {
			Vec3 center = getRitualCenter(target);
			playSound(level, target.blockPosition(), WARDEN_ROAR, 2.8F, 0.52F);
			playSound(level, target.blockPosition(), CURSE_SOUND, 2.0F, 0.50F);
			level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, center.y, center.z, 38, 0.6D, 1.0D, 0.6D, 0.03D);
			level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y, center.z, 34, 0.65D, 1.1D, 0.65D, 0.035D);
			spawnRing(level, center, 4.5D, 52, ParticleTypes.SOUL);
			if (curseDevil != null) {
				forceWitnessesToLook(level, target, curseDevil.getEyePosition());
			}
		}

		if (tick == CRUSH_STAGE_1) {
			crushPulse(level, target, 3.2D, 0.65F);
		}

		if (tick == CRUSH_STAGE_2) {
			crushPulse(level, target, 2.0D, 0.52F);
		}

		if (tick == CRUSH_STAGE_3) {
			crushPulse(level, target, 0.95D, 0.38F);
		}

		// The struck flag makes the kill run once, even though the >= test stays true on each
		// later tick. The queued cleanup captures this level and target.
		if (tick >= STRIKE_TICK && !data.getBoolean(TAG_STRUCK)) {
			data.putBoolean(TAG_STRUCK, true);
			executeCurseKill(level, target);
			ChainsawmanMod.queueServerWork(POST_STRIKE_CLEANUP_DELAY, () -> cleanup(level, target, true));
		}

		// Fallback end of the sequence when the effect is still ticking at this point.
		if (tick >= FINISH_TICK) {
			cleanup(level, target, true);
		}
	}

	/**
	 * The anchor must be written first: createCurseEntity and lockTargetAtAnchor read it, and a
	 * missing key reads as 0, which would place both entities near the world origin.
	 */
	private static void initializeCurse(ServerLevel level, LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		data.putDouble(TAG_ANCHOR_X, target.getX());
		data.putDouble(TAG_ANCHOR_Y, target.getY());
		data.putDouble(TAG_ANCHOR_Z, target.getZ());
		data.putFloat(TAG_ANCHOR_YAW, target.getYRot());

		// The prior noAi value is kept so cleanup restores it instead of always turning AI back
		// on. A player has no such flag stored.
		if (target instanceof Mob mob) {
			data.putBoolean(TAG_TARGET_WAS_NO_AI, mob.isNoAi());
			mob.setNoAi(true);
		}

		CurseDevilEntity curseDevil = createCurseEntity(level, target);
		lockTargetAtAnchor(target);
		if (curseDevil != null) {
			lockCurseDevilBehindTarget(target, curseDevil);
		}

		LivingEntity caster = getCaster(level, target);
		// Amplifier 255 for 80 ticks, ambient and without particles; each effect is credited to
		// the caster, which may be null.
		target.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 255, true, false), caster);
		target.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 255, true, false), caster);
		target.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 80, 255, true, false), caster);
		target.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, true, false), caster);
		target.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 12, 0, true, false), caster);

		target.setDeltaMovement(Vec3.ZERO);
		target.setSprinting(false);
		target.stopUsingItem();
		target.fallDistance = 0.0F;

		// Only players get the cursed animation, sent to every player in this dimension.
		if (target instanceof Player) {
			PacketDistributor.sendToPlayersInDimension(level,
					new PlayPlayerAnimationMessage(target.getId(), "chainsawman:cursed", true, false));
		}

		playSpawnCinematic(level, target, curseDevil);
	}

	/**
	 * Aims at the devil's eye and centers effects at its mid-height; if the spawn failed, both
	 * fall back to the target's mid-height.
	 */
	private static void playSpawnCinematic(ServerLevel level, LivingEntity target, CurseDevilEntity curseDevil) {
		Vec3 focus = curseDevil != null ? curseDevil.getEyePosition() : getRitualCenter(target);
		Vec3 center = curseDevil != null ? curseDevil.position().add(0.0D, curseDevil.getBbHeight() * 0.5D, 0.0D)
				: getRitualCenter(target);

		affectWitnessesAtSpawn(level, target, focus);

		playSound(level, BlockPos.containing(center), CURSE_SOUND, 2.8F, 0.48F);
		playSound(level, BlockPos.containing(center), WARDEN_ROAR, 3.0F, 0.55F);
		playSound(level, BlockPos.containing(center), WITHER_SPAWN_SOUND, 1.2F, 0.45F);
		playSound(level, BlockPos.containing(center), HEARTBEAT_SOUND, 2.0F, 0.35F);

		level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y, center.z, 55, 0.85D, 1.35D, 0.85D, 0.045D);
		level.sendParticles(ParticleTypes.SOUL, center.x, center.y, center.z, 52, 0.75D, 1.2D, 0.75D, 0.04D);
		level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, center.y, center.z, 32, 0.55D, 1.0D, 0.55D, 0.025D);
		level.sendParticles(ParticleTypes.POOF, center.x, center.y, center.z, 28, 0.75D, 1.0D, 0.75D, 0.06D);

		spawnRing(level, center, 1.0D, 22, ParticleTypes.SOUL_FIRE_FLAME);
		spawnRing(level, center, 1.8D, 30, ParticleTypes.SOUL);
	}

	/**
	 * Every player within range gets darkness and blindness, the victim included if it is a
	 * player, but only others are turned to face the focus.
	 */
	private static void affectWitnessesAtSpawn(ServerLevel level, LivingEntity victim, Vec3 focus) {
		AABB area = new AABB(focus, focus).inflate(PRESENCE_RADIUS);
		double radiusSqr = PRESENCE_RADIUS * PRESENCE_RADIUS;

		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area,
				candidate -> candidate.isAlive() && !candidate.isSpectator() && candidate.position().distanceToSqr(focus) <= radiusSqr)) {
			if (player != victim) {
				forcePlayerLookAt(player, focus);
			}
			player.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, SPAWN_DARKNESS_DURATION, 0, true, false), null);
			player.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, SPAWN_BLINDNESS_DURATION, 0, true, false), null);
		}
	}

	/**
	 * Unlike the spawn search, the box here is the victim's bounding box inflated, while distance
	 * is still measured from the victim's mid-height.
	 */
	private static void affectWitnessesAtExecution(ServerLevel level, LivingEntity victim) {
		Vec3 focus = getRitualCenter(victim);
		AABB area = victim.getBoundingBox().inflate(PRESENCE_RADIUS);
		double radiusSqr = PRESENCE_RADIUS * PRESENCE_RADIUS;

		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area,
				candidate -> candidate.isAlive() && !candidate.isSpectator() && candidate.position().distanceToSqr(focus) <= radiusSqr)) {
			if (player != victim) {
				forcePlayerLookAt(player, focus);
			}
			player.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, EXECUTION_DARKNESS_DURATION, 0, true, false), null);
			player.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, EXECUTION_BLINDNESS_DURATION, 0, true, false), null);
		}
	}

	/**
	 * Turns the gaze of players in range other than the victim, without adding effects; used at
	 * ticks 10 and 16 when the devil exists.
	 */
	private static void forceWitnessesToLook(ServerLevel level, LivingEntity victim, Vec3 focus) {
		AABB area = new AABB(focus, focus).inflate(PRESENCE_RADIUS);
		double radiusSqr = PRESENCE_RADIUS * PRESENCE_RADIUS;
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area,
				candidate -> candidate.isAlive() && !candidate.isSpectator() && candidate.position().distanceToSqr(focus) <= radiusSqr)) {
			if (player == victim) {
				continue;
			}
			forcePlayerLookAt(player, focus);
		}
	}

	/**
	 * Yaw comes from atan2(dz, dx) minus 90, matching the convention that yaw 0 faces +Z: a focus
	 * straight along +Z gives dx 0, dz 1, atan2 90 degrees, yaw 0. Pitch is negated so a focus
	 * above the eyes gives a negative, upward pitch. The teleport keeps the player's position but
	 * sends the new rotation to the client.
	 */
	private static void forcePlayerLookAt(ServerPlayer player, Vec3 focus) {
		Vec3 eyes = player.getEyePosition();
		double dx = focus.x - eyes.x;
		double dy = focus.y - eyes.y;
		double dz = focus.z - eyes.z;
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));

		setEntityRotation(player, yaw, pitch);
		player.connection.teleport(player.getX(), player.getY(), player.getZ(), yaw, pitch);
	}

	/**
	 * Each pulse draws a flame ring plus a smoke ring 0.25 blocks wider; the three calls shrink
	 * from 3.2 to 0.95 blocks as the heartbeat pitch drops from 0.65 to 0.38.
	 */
	private static void crushPulse(ServerLevel level, LivingEntity target, double radius, float pitch) {
		Vec3 center = getRitualCenter(target);
		spawnRing(level, center, radius, 40, ParticleTypes.SOUL_FIRE_FLAME);
		spawnRing(level, center, radius + 0.25D, 32, ParticleTypes.SMOKE);
		playSound(level, target.blockPosition(), HEARTBEAT_SOUND, 1.80F, pitch);
		level.sendParticles(ParticleTypes.SOUL, center.x, center.y, center.z, 10, 0.25D, 0.5D, 0.25D, 0.01D);
	}

	/**
	 * Returns null without storing a UUID when the spawn fails, so getOrCreateCurseEntity tries
	 * again on the next tick. The spawn is placed at the containing block, so teleportTo then
	 * moves the devil to the exact point.
	 */
	private static CurseDevilEntity createCurseEntity(ServerLevel level, LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		Vec3 cursePosition = calculateCursePosition(target);
		CurseDevilEntity curseDevil = ChainsawmanModEntities.CURSE_DEVIL.get().spawn(level, BlockPos.containing(cursePosition),
				MobSpawnType.MOB_SUMMONED);
		if (curseDevil == null) {
			return null;
		}

		curseDevil.addTag("curseentity");
		curseDevil.setInvulnerable(true);
		curseDevil.setNoGravity(true);
		curseDevil.setNoAi(true);
		curseDevil.noPhysics = true;
		curseDevil.setPersistenceRequired();
		curseDevil.setDeltaMovement(Vec3.ZERO);
		curseDevil.teleportTo(cursePosition.x, cursePosition.y, cursePosition.z);
		float curseYaw = data.getFloat(TAG_ANCHOR_YAW) + CURSE_YAW_OFFSET;
		setEntityRotation(curseDevil, curseYaw, 0.0F);
		data.putUUID(TAG_CURSE_ENTITY_UUID, curseDevil.getUUID());
		return curseDevil;
	}

	/**
	 * The stale UUID is removed before summoning, so a failed spawn leaves no id behind.
	 */
	private static CurseDevilEntity getOrCreateCurseEntity(ServerLevel level, LivingEntity target) {
		CurseDevilEntity existing = getCurseEntity(level, target);
		if (existing != null && !existing.isRemoved()) {
			return existing;
		}

		target.getPersistentData().remove(TAG_CURSE_ENTITY_UUID);
		return createCurseEntity(level, target);
	}

	/**
	 * Returns null if no UUID is stored, no entity with it is found in this level, or the entity
	 * is not a CurseDevilEntity.
	 */
	private static CurseDevilEntity getCurseEntity(ServerLevel level, LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		if (!data.hasUUID(TAG_CURSE_ENTITY_UUID)) {
			return null;
		}

		Entity found = level.getEntity(data.getUUID(TAG_CURSE_ENTITY_UUID));
		if (found instanceof CurseDevilEntity curseDevil) {
			return curseDevil;
		}
		return null;
	}

	/**
	 * The facing vector is (-sin yaw, cos yaw), and subtracting it moves the point behind the
	 * target. Yaw 0 gives (0, 1), so the devil sits at z - 1.15; yaw 90 gives (-1, 0), so it sits
	 * at x + 1.15.
	 */
	private static Vec3 calculateCursePosition(LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		double targetX = data.getDouble(TAG_ANCHOR_X);
		double targetY = data.getDouble(TAG_ANCHOR_Y);
		double targetZ = data.getDouble(TAG_ANCHOR_Z);
		float targetYaw = data.getFloat(TAG_ANCHOR_YAW);
		double yawRadians = Math.toRadians(targetYaw);
		double forwardX = -Math.sin(yawRadians);
		double forwardZ = Math.cos(yawRadians);
		return new Vec3(targetX - forwardX * CURSE_DISTANCE_BEHIND_TARGET, targetY + CURSE_VERTICAL_BIAS,
				targetZ - forwardZ * CURSE_DISTANCE_BEHIND_TARGET);
	}

	/**
	 * Uses the stored anchor, not the target's live position, so the devil stays in place even if
	 * the target drifts within the tolerance.
	 */
	private static void lockCurseDevilBehindTarget(LivingEntity target, CurseDevilEntity curseDevil) {
		CompoundTag data = target.getPersistentData();
		Vec3 position = calculateCursePosition(target);
		curseDevil.teleportTo(position.x, position.y, position.z);
		curseDevil.setDeltaMovement(Vec3.ZERO);
		curseDevil.fallDistance = 0.0F;
		float yaw = data.getFloat(TAG_ANCHOR_YAW) + CURSE_YAW_OFFSET;
		setEntityRotation(curseDevil, yaw, 0.0F);
	}

	/**
	 * Pitch is always forced to 0, so the target looks straight ahead along the stored yaw.
	 */
	private static void lockTargetAtAnchor(LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		forceTargetPosition(target, data.getDouble(TAG_ANCHOR_X), data.getDouble(TAG_ANCHOR_Y), data.getDouble(TAG_ANCHOR_Z), data.getFloat(TAG_ANCHOR_YAW),
				0.0F);
	}

	/**
	 * Players are moved through their connection only when position, yaw or pitch is off by more
	 * than the tolerance, so a player already in place gets no teleport packet that tick. Other
	 * entities are only checked for position, and their velocity is cleared again after any move.
	 */
	private static void forceTargetPosition(LivingEntity target, double x, double y, double z, float yaw, float pitch) {
		target.setDeltaMovement(Vec3.ZERO);
		target.fallDistance = 0.0F;
		target.setSprinting(false);
		target.stopUsingItem();
		setEntityRotation(target, yaw, pitch);

		if (target instanceof ServerPlayer player) {
			double dx = player.getX() - x;
			double dy = player.getY() - y;
			double dz = player.getZ() - z;
			double distanceSqr = dx * dx + dy * dy + dz * dz;
			boolean wrongPosition = distanceSqr > POSITION_EPSILON_SQR;
			// Wrapping makes 359 and -1 degrees count as equal; pitch is compared directly.
			boolean wrongYaw = Math.abs(wrapDegrees(player.getYRot() - yaw)) > ROTATION_EPSILON;
			boolean wrongPitch = Math.abs(player.getXRot() - pitch) > ROTATION_EPSILON;
			if (wrongPosition || wrongYaw || wrongPitch) {
				player.connection.teleport(x, y, z, yaw, pitch);
			}
		} else {
			double dx = target.getX() - x;
			double dy = target.getY() - y;
			double dz = target.getZ() - z;
			if (dx * dx + dy * dy + dz * dz > POSITION_EPSILON_SQR) {
				target.teleportTo(x, y, z);
			}
		}

		target.setDeltaMovement(Vec3.ZERO);
	}

	/**
	 * Sends witness effects, sounds and particles, then deals Float.MAX_VALUE damage of the
	 * generic-kill type. When the caster is found, the damage source carries it as the causing
	 * entity; otherwise the level's plain generic-kill source is used.
	 */
	private static void executeCurseKill(ServerLevel level, LivingEntity target) {
		Vec3 center = getRitualCenter(target);

		affectWitnessesAtExecution(level, target);

		playSound(level, target.blockPosition(), WARDEN_ROAR, 3.40F, 0.35F);
		playSound(level, target.blockPosition(), DRAGON_GROWL_SOUND, 2.50F, 0.50F);
		playSound(level, target.blockPosition(), SONIC_BOOM_SOUND, 2.30F, 0.55F);
		playSound(level, target.blockPosition(), IMPACT_SOUND, 2.40F, 0.40F);

		level.sendParticles(ParticleTypes.POOF, center.x, center.y, center.z, 65, 0.70D, 1.10D, 0.70D, 0.12D);
		level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y, center.z, 60, 0.65D, 1.10D, 0.65D, 0.08D);
		level.sendParticles(ParticleTypes.SOUL, center.x, center.y, center.z, 55, 0.60D, 1.00D, 0.60D, 0.10D);
		level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, center.x, center.y, center.z, 40, 0.55D, 0.90D, 0.55D, 0.18D);
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + target.getBbHeight() * 0.35D, target.getZ(), 2, 0.20D,
				0.10D, 0.20D, 0.0D);
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + target.getBbHeight() * 0.70D, target.getZ(), 2, 0.20D,
				0.10D, 0.20D, 0.0D);
		spawnBloodParticles(level, center, 90);
		spawnRing(level, center, 0.65D, 34, ParticleTypes.SOUL_FIRE_FLAME);

		ServerPlayer caster = getCaster(level, target);
		DamageSource curseKillSource;
		if (caster != null) {
			curseKillSource = new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(DamageTypes.GENERIC_KILL),
					caster);
		} else {
			curseKillSource = level.damageSources().genericKill();
		}

		target.hurt(curseKillSource, Float.MAX_VALUE);
	}

	@SuppressWarnings("unchecked")
	private static void spawnBloodParticles(ServerLevel level, Vec3 center, int count) {
		// If the id resolves to nothing, or to something other than a SimpleParticleType, no blood
		// is sent.
		ParticleType<?> particleType = BuiltInRegistries.PARTICLE_TYPE.get(BLOOD_PARTICLE);
		if (particleType instanceof SimpleParticleType blood) {
			level.sendParticles(blood, center.x, center.y, center.z, count, 0.7D, 1.0D, 0.7D, 0.18D);
		}
	}

	/**
	 * Points are evenly spaced on a flat circle at center.y: with 4 points and radius 2 they fall
	 * at angles 0, 90, 180 and 270 degrees, 2 blocks from the center.
	 */
	private static void spawnRing(ServerLevel level, Vec3 center, double radius, int points, ParticleOptions particle) {
		for (int i = 0; i < points; i++) {
			double angle = 2.0D * Math.PI * i / points;
			double px = center.x + Math.cos(angle) * radius;
			double pz = center.z + Math.sin(angle) * radius;
			level.sendParticles(particle, px, center.y, pz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
	}

	/**
	 * Setting the previous-tick fields as well means the client shows the new angles at once
	 * instead of animating a turn.
	 */
	private static void setEntityRotation(LivingEntity entity, float yaw, float pitch) {
		entity.setYRot(yaw);
		entity.setXRot(pitch);
		entity.setYBodyRot(yaw);
		entity.setYHeadRot(yaw);
		entity.yRotO = yaw;
		entity.xRotO = pitch;
		entity.yBodyRotO = yaw;
		entity.yHeadRotO = yaw;
	}

	/**
	 * Brings an angle into [-180, 180): 370 becomes 10, 190 becomes -170, and -190 becomes 170.
	 */
	private static float wrapDegrees(float degrees) {
		degrees %= 360.0F;
		if (degrees >= 180.0F) {
			degrees -= 360.0F;
		}
		if (degrees < -180.0F) {
			degrees += 360.0F;
		}
		return degrees;
	}

	/**
	 * The target's position raised by half its bounding-box height.
	 */
	private static Vec3 getRitualCenter(LivingEntity target) {
		return new Vec3(target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ());
	}

	/**
	 * Returns null when no caster was recorded or the caster is not a ServerPlayer in this level,
	 * for example after leaving it.
	 */
	private static ServerPlayer getCaster(ServerLevel level, LivingEntity target) {
		CompoundTag data = target.getPersistentData();
		if (!data.hasUUID(TAG_CASTER_UUID)) {
			return null;
		}

		Entity found = level.getEntity(data.getUUID(TAG_CASTER_UUID));
		if (found instanceof ServerPlayer player) {
			return player;
		}
		return null;
	}

	/**
	 * Runs from the dead-target path, the queued post-strike task and the FINISH_TICK check. It
	 * may run more than once, so each step first checks for the devil and the target's state.
	 */
	private static void cleanup(ServerLevel level, LivingEntity target, boolean removeEffect) {
		CompoundTag data = target.getPersistentData();
		CurseDevilEntity curseDevil = getCurseEntity(level, target);
		if (curseDevil != null && !curseDevil.isRemoved()) {
			curseDevil.discard();
		}

		// AI is restored only for a mob that is still alive; a missing flag reads as false.
		if (target.isAlive() && target instanceof Mob mob) {
			boolean wasNoAi = data.getBoolean(TAG_TARGET_WAS_NO_AI);
			mob.setNoAi(wasNoAi);
		}

		data.remove(TAG_INITIALIZED);
		data.remove(TAG_TICK);
		data.remove(TAG_STRUCK);
		data.remove(TAG_CASTER_UUID);
		data.remove(TAG_CURSE_ENTITY_UUID);
		data.remove(TAG_ANCHOR_X);
		data.remove(TAG_ANCHOR_Y);
		data.remove(TAG_ANCHOR_Z);
		data.remove(TAG_ANCHOR_YAW);
		data.remove(TAG_TARGET_WAS_NO_AI);

		// The dead-target path passes false, and a dead target keeps its effect even when true is
		// passed.
		if (removeEffect && target.isAlive()) {
			target.removeEffect(ChainsawmanModMobEffects.CURSED_E_FFECT);
		}
	}

	/**
	 * A missing sound id plays nothing. With a null player the sound goes to everyone nearby, in
	 * the hostile category.
	 */
	@SuppressWarnings("deprecation")
	private static void playSound(ServerLevel level, BlockPos position, ResourceLocation soundId, float volume, float pitch) {
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
		if (sound == null) {
			return;
		}
		level.playSound(null, position, sound, SoundSource.HOSTILE, volume, pitch);
	}
}
