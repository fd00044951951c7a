/*
 * Runs a server-side grab-and-hold move. tryStart picks the nearest living entity within one block
 * of a living caller, pins it just ahead of the caller's look direction, and gives both sides
 * 100-tick mob effects plus a cooldown. The pair is linked by UUID strings, an anchor position and
 * a saved gravity flag in each entity's persistent NBT. tickAttacker and tickVictim re-check that
 * link on each call and cancel their own side when it breaks. The expiry handlers clear the same
 * tags, and the victim's handler restores its earlier no-gravity flag.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public final class ChainsawStallSystem {
	/**
	 * Persistent-data keys: the attacker holds the target UUID and blood counter, while the victim
	 * holds the attacker UUID, stall counter, anchor and saved gravity flag.
	 */
	private static final String TARGET_UUID = "chainsawStallTarget";
	private static final String ATTACKER_UUID = "chainsawStalledBy";
	private static final String STALL_TICK = "stallTick";
	private static final String BLOOD_TICK = "addbloodstall";
	private static final String ANCHOR_X = "chainsawStallAnchorX";
	private static final String ANCHOR_Y = "chainsawStallAnchorY";
	private static final String ANCHOR_Z = "chainsawStallAnchorZ";
	private static final String PREVIOUS_NO_GRAVITY = "chainsawStallPreviousNoGravity";
	/**
	 * Length in ticks of both stall effects and the ceiling for the cooldown. It is also the value
	 * at which the victim's stall counter wraps to zero.
	 */
	private static final int STALL_DURATION = 100;
	private static final double TARGET_RADIUS = 1.0D;
	/**
	 * Squared distance, so the pair may be at most 8 blocks apart before isValidPair fails.
	 */
	private static final double MAX_PAIR_DISTANCE_SQR = 64.0D;
	/**
	 * Squared distance, so the victim may drift at most 0.05 blocks before it is snapped back to
	 * the anchor.
	 */
	private static final double ANCHOR_EPSILON_SQR = 0.0025D;

	private ChainsawStallSystem() {
	}

	/**
	 * Bails on the client, for dead or non-living callers, and while a stall is already running.
	 * If the cooldown effect is present, feedback is shown instead of searching.
	 */
	public static void tryStart(LevelAccessor world, Entity entity) {
		if (entity == null || world == null || world.isClientSide()) {
			return;
		}

		if (!(entity instanceof LivingEntity attacker) || !attacker.isAlive()) {
			return;
		}

		if (attacker.hasEffect(ChainsawmanModMobEffects.STALL_ACTIVE)) {
			return;
		}

		if (attacker.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
			showCooldownFeedback(world, entity);
			return;
		}

		LivingEntity victim = findNearestTarget(world, entity);
		if (victim == null) {
			return;
		}

		start(world, attacker, victim);
	}

	private static LivingEntity findNearestTarget(LevelAccessor world, Entity attacker) {
		Vec3 attackerPos = attacker.position();
		// A zero-size box inflated by 1 gives a 2x2x2 cube centred on the caller's feet. The
		// filter drops the caller, dead entities, spectators and anything already stalled, so one
		// victim cannot be held twice.
		AABB searchBox = new AABB(attackerPos, attackerPos).inflate(TARGET_RADIUS);
		List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, searchBox, entity -> entity != attacker && entity.isAlive() && !entity.isSpectator()
				&& !entity.hasEffect(ChainsawmanModMobEffects.ISSTALLED));

		// Ranks by squared distance to the caller. An empty list yields null, which tryStart
		// treats as no target.
		return targets.stream().min(Comparator.comparingDouble(entity -> entity.distanceToSqr(attacker))).orElse(null);
	}

	private static void start(LevelAccessor world, LivingEntity attacker, LivingEntity victim) {
		// Stale tags from an interrupted stall are wiped first. Gravity is not restored here
		// because the victim's current flag is saved just below.
		clearAttackerData(attacker);
		clearVictimData(victim, false);

		CompoundTag attackerData = attacker.getPersistentData();
		CompoundTag victimData = victim.getPersistentData();

		attackerData.putString(TARGET_UUID, victim.getUUID().toString());
		attackerData.putDouble(BLOOD_TICK, 0.0D);

		victimData.putString(ATTACKER_UUID, attacker.getUUID().toString());
		victimData.putDouble(STALL_TICK, 0.0D);
		// Saved before setNoGravity(true) below, so clearVictimData can put back the original
		// value.
		victimData.putBoolean(PREVIOUS_NO_GRAVITY, victim.isNoGravity());

		// The look vector has unit length, so the victim lands one block ahead and 0.2 up. For
		// example, an attacker at (10, 64, 10) facing +x gives (11, 64.2, 10).
		Vec3 look = attacker.getLookAngle();
		double targetX = attacker.getX() + look.x;
		double targetY = attacker.getY() + look.y + 0.2D;
		double targetZ = attacker.getZ() + look.z;
		teleportServerSide(victim, targetX, targetY, targetZ);
		// Stored so holdVictimAtAnchor can pull the victim back to this exact spot.
		victimData.putDouble(ANCHOR_X, targetX);
		victimData.putDouble(ANCHOR_Y, targetY);
		victimData.putDouble(ANCHOR_Z, targetZ);
		victim.setDeltaMovement(Vec3.ZERO);
		victim.setNoGravity(true);

		// Both effects last STALL_DURATION ticks, are ambient and show no particles. isValidPair
		// requires both effects to be present.
		attacker.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.STALL_ACTIVE, STALL_DURATION, 0, true, false), null);
		victim.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.ISSTALLED, STALL_DURATION, 0, true, false), null);

		// The cooldown is 100 minus proficiency times 0.4, truncated. Proficiency 50 gives 80
		// ticks; 250 or more gives 0 or less, which the clamp raises to 1.
		int activeCooldown = (int) (STALL_DURATION - (attacker.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).hybrid_proficiency * 0.4D);
		activeCooldown = Math.max(1, activeCooldown);
		attacker.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, activeCooldown, 0, true, false), null);
		playPlayerAnimation(attacker, "chainsawman:stall", true);

		if (attacker.level() instanceof ServerLevel serverLevel) {
			playSound(serverLevel, attacker, "chainsawman:fleshcut", 1.0F, 0.5F);
			playSound(serverLevel, attacker, "chainsawman:stall", 1.0F, 1.1F);
		}
	}

	/**
	 * Motion is zeroed even on the client before the server-only checks. On the server the victim
	 * is looked up by UUID, and only the attacker's side is cancelled when the pair is invalid.
	 */
	public static void tickAttacker(LevelAccessor world, Entity entity) {
		if (entity == null) {
			return;
		}

		entity.setDeltaMovement(Vec3.ZERO);

		if (world == null || world.isClientSide()) {
			return;
		}

		if (!(entity instanceof LivingEntity attacker)) {
			return;
		}

		LivingEntity victim = resolveVictim(entity);
		if (!isValidPair(attacker, victim)) {
			cancelAttacker(attacker);
			return;
		}

		// Slowness at amplifier 10 is renewed on each call for 20 ticks, so it wears off shortly
		// after calls stop.
		attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 10));
		attacker.setDeltaMovement(Vec3.ZERO);
		// Aims the attacker's eyes at a point one block above the victim's feet.
		attacker.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3(victim.getX(), victim.getY() + 1.0D, victim.getZ()));

		CompoundTag attackerData = attacker.getPersistentData();
		// Every 10th call adds 5 to bloodbar, capped at 100, then restarts the count. For example,
		// a bloodbar of 97 becomes 100.
		double blood = attackerData.getDouble(BLOOD_TICK) + 1.0D;
		if (blood >= 10.0D) {
			ChainsawmanModVariables.PlayerVariables variables = attacker.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			variables.bloodbar = Math.min(100.0D, variables.bloodbar + 5.0D);
			variables.markSyncDirty();
			blood = 0.0D;
		}
		attackerData.putDouble(BLOOD_TICK, blood);
	}

	/**
	 * Mirrors tickAttacker for the held entity: it freezes motion, validates the pair, keeps the
	 * victim pinned, and deals damage on each call.
	 */
	public static void tickVictim(LevelAccessor world, Entity entity) {
		if (entity == null) {
			return;
		}

		entity.setDeltaMovement(Vec3.ZERO);

		if (world == null || world.isClientSide()) {
			return;
		}

		if (!(entity instanceof LivingEntity victim)) {
			return;
		}

		LivingEntity attacker = resolveAttacker(entity);
		if (!isValidPair(attacker, victim)) {
			cancelVictim(victim);
			return;
		}

		victim.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 5, true, false), null);
		// Reasserted on each call in case the flag was cleared since start.
		if (!victim.isNoGravity()) {
			victim.setNoGravity(true);
		}
		victim.setDeltaMovement(Vec3.ZERO);
		holdVictimAtAnchor(victim);

		CompoundTag victimData = victim.getPersistentData();
		double tick = victimData.getDouble(STALL_TICK) + 1.0D;
		victimData.putDouble(STALL_TICK, tick);

		// Damage is 20% of current health, so it shrinks as health falls: 20 gives 4, then 16
		// gives 3.2. At zero health nothing is dealt.
		float damage = victim.getHealth() * 0.2F;
		if (damage > 0.0F && victim.level() instanceof ServerLevel serverLevel) {
			// The generic damage type with the attacker as both direct and causing entity, wrapped
			// so deaths use the chainsaw.hurt message keys.
			DamageSource damageSource = localizedDamageSource(new DamageSource(serverLevel.holderOrThrow(DamageTypes.GENERIC), attacker, attacker), "chainsaw.hurt");
			boolean damaged = victim.hurt(damageSource, damage);
			if (damaged) {
				emitCutFeedback(serverLevel, victim);
			}
			// On the 25th counted call, feedback plays once more whether or not the hit landed.
			if ((int) tick == 25) {
				emitCutFeedback(serverLevel, victim);
			}
		}

		// The counter wraps back to 0 at 100, so the 25th-call feedback can recur.
		if (tick >= STALL_DURATION) {
			victimData.putDouble(STALL_TICK, 0.0D);
		}
	}

	/**
	 * Only the attacker's tags and animation are reset here. The victim clears its own side
	 * through onVictimEffectExpired or cancelVictim.
	 */
	public static void onAttackerEffectExpired(Entity entity) {
		if (entity == null) {
			return;
		}

		resetPlayerAnimation(entity);
		clearAttackerData(entity);
	}

	/**
	 * Passes true so the victim's saved gravity flag is restored before the tags are removed.
	 */
	public static void onVictimEffectExpired(Entity entity) {
		if (entity == null) {
			return;
		}

		clearVictimData(entity, true);
	}

	/**
	 * Requires both entities alive, in the same level, carrying their effects, within 8 blocks,
	 * and each naming the other by UUID. The mutual check stops a leftover tag from an older stall
	 * from matching a new partner.
	 */
	private static boolean isValidPair(LivingEntity attacker, LivingEntity victim) {
		if (attacker == null || victim == null || !attacker.isAlive() || !victim.isAlive()) {
			return false;
		}
		if (attacker.level() != victim.level()) {
			return false;
		}
		if (!attacker.hasEffect(ChainsawmanModMobEffects.STALL_ACTIVE) || !victim.hasEffect(ChainsawmanModMobEffects.ISSTALLED)) {
			return false;
		}
		if (attacker.distanceToSqr(victim) > MAX_PAIR_DISTANCE_SQR) {
			return false;
		}

		UUID expectedVictim = readUuid(attacker.getPersistentData(), TARGET_UUID);
		UUID expectedAttacker = readUuid(victim.getPersistentData(), ATTACKER_UUID);
		return victim.getUUID().equals(expectedVictim) && attacker.getUUID().equals(expectedAttacker);
	}

	/**
	 * Works only on a ServerLevel. A missing tag, an entity that cannot be found, or a non-living
	 * entity yields null, which fails isValidPair.
	 */
	private static LivingEntity resolveVictim(Entity attacker) {
		if (!(attacker.level() instanceof ServerLevel serverLevel)) {
			return null;
		}
		UUID uuid = readUuid(attacker.getPersistentData(), TARGET_UUID);
		if (uuid == null) {
			return null;
		}
		Entity entity = serverLevel.getEntity(uuid);
		return entity instanceof LivingEntity livingEntity ? livingEntity : null;
	}

	private static LivingEntity resolveAttacker(Entity victim) {
		if (!(victim.level() instanceof ServerLevel serverLevel)) {
			return null;
		}
		UUID uuid = readUuid(victim.getPersistentData(), ATTACKER_UUID);
		if (uuid == null) {
			return null;
		}
		Entity entity = serverLevel.getEntity(uuid);
		return entity instanceof LivingEntity livingEntity ? livingEntity : null;
	}

	/**
	 * A missing key reads as an empty string and returns null. A malformed string also returns
	 * null instead of throwing.
	 */
	private static UUID readUuid(CompoundTag tag, String key) {
		String raw = tag.getString(key);
		if (raw == null || raw.isEmpty()) {
			return null;
		}
		try {
			return UUID.fromString(raw);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Teleports only when the victim is more than the epsilon away, so a victim already in place
	 * is not re-sent a teleport on each call.
	 */
	private static void holdVictimAtAnchor(LivingEntity victim) {
		CompoundTag victimData = victim.getPersistentData();
		double anchorX = victimData.getDouble(ANCHOR_X);
		double anchorY = victimData.getDouble(ANCHOR_Y);
		double anchorZ = victimData.getDouble(ANCHOR_Z);
		double dx = victim.getX() - anchorX;
		double dy = victim.getY() - anchorY;
		double dz = victim.getZ() - anchorZ;
		if (dx * dx + dy * dy + dz * dz <= ANCHOR_EPSILON_SQR) {
			return;
		}

		teleportServerSide(victim, anchorX, anchorY, anchorZ);
	}

	/**
	 * Players are moved through their network connection and keep their current yaw and pitch.
	 * Other entities use teleportTo.
	 */
	private static void teleportServerSide(Entity entity, double x, double y, double z) {
		if (entity instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.teleport(x, y, z, entity.getYRot(), entity.getXRot());
		} else {
			entity.teleportTo(x, y, z);
		}
	}

	private static void cancelAttacker(LivingEntity attacker) {
		resetPlayerAnimation(attacker);
		clearAttackerData(attacker);
		attacker.removeEffect(ChainsawmanModMobEffects.STALL_ACTIVE);
	}

	private static void cancelVictim(LivingEntity victim) {
		clearVictimData(victim, true);
		victim.removeEffect(ChainsawmanModMobEffects.ISSTALLED);
	}

	private static void clearAttackerData(Entity attacker) {
		CompoundTag attackerData = attacker.getPersistentData();
		attackerData.remove(TARGET_UUID);
		attackerData.putDouble(BLOOD_TICK, 0.0D);
	}

	/**
	 * start passes false, while cancellation and expiry pass true to put back the flag saved in
	 * PREVIOUS_NO_GRAVITY.
	 */
	private static void clearVictimData(Entity victim, boolean restoreGravity) {
		CompoundTag victimData = victim.getPersistentData();
		if (restoreGravity) {
			victim.setNoGravity(victimData.getBoolean(PREVIOUS_NO_GRAVITY));
			victim.setDeltaMovement(Vec3.ZERO);
		}
		victimData.putDouble(STALL_TICK, 0.0D);
		victimData.remove(ATTACKER_UUID);
		victimData.remove(ANCHOR_X);
		victimData.remove(ANCHOR_Y);
		victimData.remove(ANCHOR_Z);
		victimData.remove(PREVIOUS_NO_GRAVITY);
	}

	private static void emitCutFeedback(ServerLevel serverLevel, LivingEntity victim) {
		// Twenty blood particles 1.3 blocks above the feet, with no spread and speed 0.07.
		serverLevel.sendParticles(ChainsawmanModParticleTypes.BLOODPARTICLE.get(), victim.getX(), victim.getY() + 1.3D, victim.getZ(), 20, 0.0D, 0.0D, 0.0D, 0.07D);
		playSound(serverLevel, victim, "chainsawman:fleshcut", 0.5F, 1.2F);
	}

	private static void playSound(ServerLevel serverLevel, Entity entity, String soundId, float volume, float pitch) {
		// A null player argument makes the sound audible to every nearby player.
		serverLevel.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
				BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId)), SoundSource.NEUTRAL, volume, pitch);
	}

	/**
	 * On the client the request is written into persistent data for local playback. On the server
	 * a packet goes to every player in the dimension.
	 */
	private static void playPlayerAnimation(Entity entity, String animation, boolean overrideCurrent) {
		if (!(entity instanceof Player)) {
			return;
		}
		if (entity.level().isClientSide()) {
			CompoundTag data = entity.getPersistentData();
			data.putString("PlayerCurrentAnimation", animation);
			data.putBoolean("OverrideCurrentAnimation", overrideCurrent);
			data.putBoolean("FirstPersonAnimation", false);
		} else if (entity.level() instanceof ServerLevel serverLevel) {
			PacketDistributor.sendToPlayersInDimension(serverLevel, new PlayPlayerAnimationMessage(entity.getId(), animation, overrideCurrent, false));
		}
	}

	private static void resetPlayerAnimation(Entity entity) {
		if (!(entity instanceof Player)) {
			return;
		}
		if (entity.level().isClientSide()) {
			CompoundTag data = entity.getPersistentData();
			data.remove("PlayerCurrentAnimation");
			data.remove("PlayerAnimationProgress");
			data.putBoolean("ResetPlayerAnimation", true);
			data.putBoolean("FirstPersonAnimation", false);
		} else if (entity.level() instanceof ServerLevel serverLevel) {
			// An empty animation name with override false acts as the reset signal.
			PacketDistributor.sendToPlayersInDimension(serverLevel, new PlayPlayerAnimationMessage(entity.getId(), "", false, false));
		}
	}

	private static void showCooldownFeedback(LevelAccessor world, Entity entity) {
		if (world.isClientSide()) {
			return;
		}

		if (entity instanceof Player player) {
			// The true flag shows the text above the hotbar instead of in chat.
			player.displayClientMessage(Component.literal("\u00A77..."), true);
		}

		if (entity.level() instanceof ServerLevel serverLevel) {
			playSound(serverLevel, entity, "block.note_block.bass", 1.0F, 1.0F);
		}
	}

	private static DamageSource localizedDamageSource(DamageSource damageSource, String translationKey) {
		// Rebuilds the source with the same type and entities and only overrides the death
		// message. With no entities it uses the key, or key.player when there is kill credit.
		// Otherwise it uses key.item when the source's main-hand item has a custom name.
		return new DamageSource(damageSource.typeHolder(), damageSource.getDirectEntity(), damageSource.getEntity()) {
			@Override
			public Component getLocalizedDeathMessage(LivingEntity entity) {
				Component victim = entity.getDisplayName();
				if (getEntity() == null && getDirectEntity() == null) {
					return entity.getKillCredit() != null
							? Component.translatable(translationKey + ".player", victim, entity.getKillCredit().getDisplayName())
							: Component.translatable(translationKey, victim);
				}

				Entity sourceEntity = getEntity() == null ? getDirectEntity() : getEntity();
				Component source = sourceEntity.getDisplayName();
				ItemStack tool = sourceEntity instanceof LivingEntity livingEntity ? livingEntity.getMainHandItem() : ItemStack.EMPTY;
				return !tool.isEmpty() && tool.has(DataComponents.CUSTOM_NAME)
						? Component.translatable(translationKey + ".item", victim, source, tool.getDisplayName())
						: Component.translatable(translationKey, victim, source);
			}
		};
	}
}
