/*
 * Implements a command ability with two modes, each starting the same 300-tick cooldown. A
 * sneaking player issues a stand-down: hostile mobs within 24 blocks drop their targets, and every
 * player in range is blinded, weakened and pinned in place for 60 ticks. Otherwise a ray picks the
 * living entity the user is looking at within 10 blocks. Both sides get a cinematic slowness,
 * title and particles, and then nearby DevilHunterEntity mobs, plus mobs tagged as controlled by
 * the same user's UUID, are ordered to attack that entity. All game effects happen only on a
 * ServerLevel.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

public class AuthorityProcedure {
	private static final double TARGET_RANGE = 10.0D;
	private static final double AUTHORITY_RANGE = 24.0D;
	/**
	 * Distances are compared squared. The box inflated by AUTHORITY_RANGE is a cube, and this
	 * check trims it to a 24-block sphere.
	 */
	private static final double AUTHORITY_RANGE_SQR = AUTHORITY_RANGE * AUTHORITY_RANGE;
	/**
	 * Each candidate's hitbox grows by half a block on every side, which makes aiming at small or
	 * moving targets more forgiving.
	 */
	private static final double TARGET_INFLATION = 0.5D;
	private static final int AUTHORITY_COOLDOWN = 300;
	private static final int CINEMATIC_DURATION = 40;
	private static final int CINEMATIC_SLOWNESS_AMPLIFIER = 9;
	private static final int STAND_DOWN_DURATION = 60;
	private static final int STAND_DOWN_WEAKNESS_AMPLIFIER = 9;
	private static final int STAND_DOWN_SLOWNESS_AMPLIFIER = 255;
	private static final String TAG_CONTROLLED = "controlled_devil";
	private static final String TAG_CONTROL_OWNER = "control_owner";

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		if (!(entity instanceof LivingEntity controller))
			return;

		// While on cooldown, the message is sent only from a server call and the drum sound only
		// plays from a client call. Each side provides its own feedback before returning.
		if (controller.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
			if (entity instanceof Player _player && !_player.level().isClientSide()) {
				_player.displayClientMessage(Component.literal("..."), true);
			}
			if (world.isClientSide() && world instanceof Level _level)
				_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")), SoundSource.NEUTRAL, 1.0F, 0.8F, false);
			return;
		}

		// A client-side call past the cooldown check does nothing further.
		if (world instanceof ServerLevel serverLevel) {
			// Only a sneaking player triggers stand-down; non-player controllers always take the
			// targeting path. The cooldown is applied here too.
			if (entity instanceof Player player && player.isShiftKeyDown()) {
				executeStandDown(serverLevel, controller);
				controller.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, AUTHORITY_COOLDOWN, 0, true, false), null);
				return;
			}

			LivingEntity targetEntity = findLivingTarget(serverLevel, entity, TARGET_RANGE);
			// A miss returns before any cooldown is applied, so the user can retry immediately.
			if (targetEntity == null) {
				if (entity instanceof Player _player)
					_player.displayClientMessage(Component.literal("§8No target."), true);
				playSound(serverLevel, entity.getX(), entity.getY(), entity.getZ(), "block.fire.extinguish", 0.45F, 0.8F);
				return;
			}

			controller.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CINEMATIC_DURATION, CINEMATIC_SLOWNESS_AMPLIFIER, false, false));
			targetEntity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CINEMATIC_DURATION, CINEMATIC_SLOWNESS_AMPLIFIER, false, false));
			targetEntity.addEffect(new MobEffectInstance(MobEffects.GLOWING, CINEMATIC_DURATION, 0, false, false));

			if (entity instanceof ServerPlayer _player)
				showTitle(_player, Component.literal("§4§lTHAT IS THE ENEMY"));
			if (targetEntity instanceof ServerPlayer _player)
				showTitle(_player, Component.literal("§4§lI AM THE ENEMY"));

			spawnControlEye(serverLevel, targetEntity);
			serverLevel.sendParticles(ParticleTypes.SMOKE,
				targetEntity.getX(), targetEntity.getY() + targetEntity.getBbHeight() * 0.55D, targetEntity.getZ(),
				12, 0.35D, 0.5D, 0.35D, 0.015D);

			spawnAuthorityChain(serverLevel, entity, targetEntity);
			playSound(serverLevel, targetEntity.getX(), targetEntity.getY(), targetEntity.getZ(), "block.chain.place", 1.2F, 0.7F);
			playSound(serverLevel, targetEntity.getX(), targetEntity.getY(), targetEntity.getZ(), "entity.warden.heartbeat", 1.4F, 0.75F);
			playSound(serverLevel, entity.getX(), entity.getY(), entity.getZ(), "block.chain.place", 0.75F, 1.15F);

			// The order and the cooldown run only after a target was found. The cooldown is added
			// last, on the success path.
			issueAuthorityOrder(serverLevel, controller, targetEntity);
			controller.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, AUTHORITY_COOLDOWN, 0, true, false), null);
		}
	}

	private static void executeStandDown(ServerLevel level, LivingEntity controller) {
		// Scans a cube, then filters each mob by squared distance. Mobs without a current target
		// are left untouched.
		AABB area = controller.getBoundingBox().inflate(AUTHORITY_RANGE);
		for (Mob mob : level.getEntitiesOfClass(Mob.class, area, candidate -> candidate.isAlive())) {
			if (mob.distanceToSqr(controller) > AUTHORITY_RANGE_SQR)
				continue;

			boolean hasTarget = mob.getTarget() != null;
			// A warden counts as engaged if it has either a target or an anger target. Its brain
			// memory and anger are cleared as well as its target.
			if (mob instanceof Warden warden) {
				boolean hasAngerTarget = warden.getEntityAngryAt().isPresent();
				if (!hasTarget && !hasAngerTarget)
					continue;

				spawnControlEye(level, warden);
				clearWardenCombat(warden);
				continue;
			}

			if (!hasTarget)
				continue;

			spawnControlEye(level, mob);
			mob.setTarget(null);
			mob.getNavigation().stop();
		}

		// No player is excluded here. A controlling player within range receives the same
		// blindness, weakness, slowness and 60-tick pin as everyone else.
		for (ServerPlayer player : level.players()) {
			if (!player.isAlive() || player.distanceToSqr(controller) > AUTHORITY_RANGE_SQR)
				continue;
			showStandDownTitle(player);
			player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, STAND_DOWN_DURATION, 0, false, false));
			player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, STAND_DOWN_DURATION, 0, false, false));
			player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, STAND_DOWN_DURATION, STAND_DOWN_WEAKNESS_AMPLIFIER, false, false));
			player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, STAND_DOWN_DURATION, STAND_DOWN_SLOWNESS_AMPLIFIER, false, false));
			spawnControlEye(level, player);
			player.playNotifySound(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.elder_guardian.curse")), SoundSource.NEUTRAL, 1.25F, 0.65F);
			player.playNotifySound(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.warden.heartbeat")), SoundSource.NEUTRAL, 0.9F, 0.55F);
			// The lock position is the player's position at this moment; freezePlayer pulls them
			// back to it each tick.
			freezePlayer(level, player, player.getX(), player.getY(), player.getZ(), STAND_DOWN_DURATION);
		}

		playSound(level, controller.getX(), controller.getY(), controller.getZ(), "entity.warden.heartbeat", 1.8F, 0.45F);
		playSound(level, controller.getX(), controller.getY(), controller.getZ(), "block.chain.place", 1.3F, 0.55F);
		level.sendParticles(ParticleTypes.SMOKE,
			controller.getX(), controller.getY() + controller.getBbHeight() * 0.6D, controller.getZ(),
			24, 1.1D, 0.55D, 1.1D, 0.025D);
	}

	private static void clearWardenCombat(Warden warden) {
		warden.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
		warden.getEntityAngryAt().ifPresent(warden::clearAnger);
		warden.setTarget(null);
		warden.getNavigation().stop();
	}

	// Pins the player in place, re-scheduling itself every tick until the time runs out
	private static void freezePlayer(ServerLevel level, ServerPlayer player, double lockX, double lockY, double lockZ, int ticksRemaining) {
		// Each call queues the next one with ticksRemaining − 1, so a 60-tick freeze runs 60
		// times. It stops early if the player is removed, dies or changes level.
		if (ticksRemaining <= 0)
			return;
		if (player.isRemoved() || !player.isAlive())
			return;
		if (player.level() != level)
			return;

		player.setDeltaMovement(Vec3.ZERO);
		player.setSprinting(false);
		// Resetting fall distance each tick keeps fall damage from building up while the player is
		// held in mid-air.
		player.fallDistance = 0.0F;

		double dx = player.getX() - lockX;
		double dy = player.getY() - lockY;
		double dz = player.getZ() - lockZ;
		double movedSqr = dx * dx + dy * dy + dz * dz;
		// 1.0E-4 squared is 0.01 blocks, so drift under a hundredth of a block does not trigger a
		// teleport.
		if (movedSqr > 1.0E-4D)
			player.teleportTo(lockX, lockY, lockZ);

		ChainsawmanMod.queueServerWork(1, () -> freezePlayer(level, player, lockX, lockY, lockZ, ticksRemaining - 1));
	}

	private static void issueAuthorityOrder(ServerLevel level, LivingEntity controller, LivingEntity authorityTarget) {
		String controllerUuid = controller.getStringUUID();
		AABB area = controller.getBoundingBox().inflate(AUTHORITY_RANGE);

		// The controller and the target are excluded, so neither is ordered to attack.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, area, candidate -> candidate.isAlive() && candidate != controller && candidate != authorityTarget)) {
			if (mob.distanceToSqr(controller) > AUTHORITY_RANGE_SQR)
				continue;

			boolean isDevilHunter = mob instanceof DevilHunterEntity;
			// Any DevilHunterEntity obeys regardless of owner. Other mobs obey only if
			// controlled_devil is true and control_owner equals the controller's UUID string.
			boolean isControlledBySamePlayer = mob.getPersistentData().getBoolean(TAG_CONTROLLED)
				&& controllerUuid.equals(mob.getPersistentData().getString(TAG_CONTROL_OWNER));
			if (!isDevilHunter && !isControlledBySamePlayer)
				continue;
			forceAuthorityTarget(mob, authorityTarget);
		}
	}

	private static void forceAuthorityTarget(Mob mob, LivingEntity authorityTarget) {
		// Wardens follow brain memory and anger rather than the plain target alone, so all three
		// are set and anger is raised by 150.
		if (mob instanceof Warden warden) {
			warden.increaseAngerAt(authorityTarget, 150, false);
			warden.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, authorityTarget);
			warden.setTarget(authorityTarget);
			warden.getNavigation().stop();
			return;
		}

		mob.setTarget(authorityTarget);
		mob.getNavigation().stop();
	}

	private static void spawnControlEye(ServerLevel level, LivingEntity entity) {
		// Five eye particles appear 0.15 blocks above the top of the entity's hitbox.
		level.sendParticles(ChainsawmanModParticleTypes.CONTROLEYE.get(),
			entity.getX(), entity.getY() + entity.getBbHeight() + 0.15D, entity.getZ(),
			5, 0.1D, 0.08D, 0.1D, 0.0D);
	}

	private static void showTitle(ServerPlayer player, Component title) {
		// Fade-in 5, stay 25 and fade-out 10 ticks total 40, matching CINEMATIC_DURATION.
		player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 25, 10));
		player.connection.send(new ClientboundSetTitleTextPacket(title));
	}

	private static void showStandDownTitle(ServerPlayer player) {
		// 5 + (60 − 15) + 10 = 60 ticks, so the title lasts exactly as long as the stand-down
		// effects.
		player.connection.send(new ClientboundSetTitlesAnimationPacket(5, STAND_DOWN_DURATION - 15, 10));
		player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§4§lSTAND DOWN")));
	}

	/**
	 * Casts a ray from the eyes along the look direction and shortens it at the first block
	 * outline hit, ignoring fluids. Among living entities near the ray, the nearest one whose
	 * inflated hitbox contains the ray point closest to its centre is picked. Returns null when
	 * none qualify.
	 */
	private static LivingEntity findLivingTarget(ServerLevel level, Entity source, double range) {
		Vec3 start = source.getEyePosition(1.0F);
		Vec3 direction = source.getViewVector(1.0F).normalize();
		Vec3 requestedEnd = start.add(direction.scale(range));
		Vec3 blockHitLocation = level.clip(new ClipContext(start, requestedEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, source)).getLocation();
		double allowedDistance = Math.min(range, start.distanceTo(blockHitLocation));
		Vec3 end = start.add(direction.scale(allowedDistance));

		// The box spans the ray segment plus 1.5 blocks on every side, which is only a coarse
		// prefilter; the exact test is below.
		AABB searchBox = new AABB(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.min(start.z, end.z), Math.max(start.x, end.x), Math.max(start.y, end.y),
				Math.max(start.z, end.z)).inflate(1.5D);
		LivingEntity bestTarget = null;
		double bestDistanceAlongRay = Double.MAX_VALUE;

		for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, searchBox, living -> living != source && living.isAlive())) {
			Vec3 targetCenter = new Vec3(candidate.getX(), candidate.getY() + candidate.getBbHeight() * 0.5D, candidate.getZ());
			Vec3 startToTarget = targetCenter.subtract(start);
			// Projecting the centre onto the ray gives its distance along it. Entities behind the
			// eyes or beyond the block hit are skipped.
			double distanceAlongRay = startToTarget.dot(direction);
			if (distanceAlongRay < 0.0D || distanceAlongRay > allowedDistance)
				continue;

			Vec3 closestPoint = start.add(direction.scale(distanceAlongRay));
			AABB targetBox = candidate.getBoundingBox().inflate(TARGET_INFLATION);
			// Only the ray point level with the centre is tested. For example, a centre 6 blocks
			// ahead and 0.4 off-axis on a 0.6-wide mob passes, since 0.3 + 0.5 = 0.8 ≥ 0.4.
			if (targetBox.contains(closestPoint) && distanceAlongRay < bestDistanceAlongRay) {
				bestDistanceAlongRay = distanceAlongRay;
				bestTarget = candidate;
			}
		}
		return bestTarget;
	}

	private static void spawnAuthorityChain(ServerLevel level, Entity controller, LivingEntity target) {
		double startX = controller.getX();
		double startY = controller.getY() + controller.getBbHeight() * 0.75D;
		double startZ = controller.getZ();

		double endX = target.getX();
		double endY = target.getY() + target.getBbHeight() * 0.75D;
		double endZ = target.getZ();

		double deltaX = endX - startX;
		double deltaY = endY - startY;
		double deltaZ = endZ - startZ;
		double length = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
		// Overlapping endpoints would give a zero-length line, so nothing is drawn.
		if (length <= 0.01D)
			return;

		// Positions are spaced about 0.2 blocks apart with at least 2 segments, and the loop
		// includes both ends. A 5-block chain gives 25 segments and 26 spawn points of 2 particles
		// each.
		int points = Math.max(2, (int) Math.ceil(length / 0.2D));
		for (int i = 0; i <= points; i++) {
			double progress = i / (double) points;
			level.sendParticles(ChainsawmanModParticleTypes.CHAINSPARTICLE.get(),
				startX + deltaX * progress, startY + deltaY * progress, startZ + deltaZ * progress,
				2, 0.025D, 0.025D, 0.025D, 0.0D);
		}
	}

	private static void playSound(ServerLevel level, double x, double y, double z, String soundId, float volume, float pitch) {
		// A null player means everyone nearby hears it, including the user; the position is
		// snapped to the containing block.
		level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId)), SoundSource.NEUTRAL, volume, pitch);
	}
}
