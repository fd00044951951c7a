/*
 * Handles the darkness contract item's use on the server. It checks the caster, charges food and
 * sets a cooldown, then queues a darkness wave that expands over several steps. Every execute
 * overload leads to one path. That path finds the contract stack and calls castDarkness, which
 * runs two compression bursts at delays 0 and 1, a rupture at delay 2, and ten wave steps at
 * delays 3 to 12. Each wave step draws particle rings at an eased radius and hits living entities
 * in the shell swept since the previous step. One UUID set per cast is shared by all ten step
 * tasks, so a target is hit at most once per cast.
 */
package net.mivevex.chainsawman.procedures;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModItems;

import org.joml.Vector3f;

public class DarknessDevilContractRightclickedProcedure {

	/**
	 * The wave reaches MAX_RADIUS on its last step, WAVE_TICKS. The effects last 300 ticks (15 s
	 * at 20 ticks per second), and the cooldown is 600 ticks (30 s).
	 */
	private static final double MAX_RADIUS = 12.0D;
	private static final int WAVE_TICKS = 10;
	private static final int EFFECT_DURATION = 300;
	private static final int SLOWNESS_AMPLIFIER = 2;
	private static final int WITHER_AMPLIFIER = 1;
	/**
	 * A cast needs at least 14 food and then removes 12. For example, a player at 14 food is left
	 * with 2 food and zero saturation.
	 */
	private static final int MIN_FOOD_TO_CAST = 14;
	private static final int FOOD_COST = 12;
	private static final int COOLDOWN_TICKS = 600;

	/**
	 * One near-black colour is shared by the four dust sizes, which differ only in particle scale.
	 */
	private static final Vector3f DARK_COLOR = new Vector3f(0.008F, 0.008F, 0.008F);
	private static final DustParticleOptions BLACK_DUST_SMALL = new DustParticleOptions(DARK_COLOR, 0.85F);
	private static final DustParticleOptions BLACK_DUST = new DustParticleOptions(DARK_COLOR, 1.65F);
	private static final DustParticleOptions BLACK_DUST_LARGE = new DustParticleOptions(DARK_COLOR, 2.75F);
	private static final DustParticleOptions BLACK_DUST_HUGE = new DustParticleOptions(DARK_COLOR, 4.00F);

	/**
	 * These ids are looked up by playSound each time a sound plays, and an id that does not
	 * resolve plays nothing.
	 */
	private static final String SOUND_COMPRESSION = "minecraft:block.beacon.deactivate";
	private static final String SOUND_COMPRESSION_LOW = "minecraft:entity.warden.heartbeat";
	private static final String SOUND_COMPRESSION_VOID = "minecraft:entity.warden.ambient";

	private static final String SOUND_RUPTURE = "minecraft:block.respawn_anchor.deplete";
	private static final String SOUND_RUPTURE_BOOM = "minecraft:entity.warden.sonic_boom";
	private static final String SOUND_RUPTURE_ROAR = "minecraft:entity.warden.roar";
	private static final String SOUND_RUPTURE_TEAR = "minecraft:entity.enderman.stare";

	private static final String SOUND_WAVE = "minecraft:entity.warden.sonic_charge";
	private static final String SOUND_WAVE_LOW = "minecraft:entity.warden.heartbeat";

	private static final String SOUND_HIT = "minecraft:entity.warden.heartbeat";
	private static final String SOUND_HIT_IMPACT = "minecraft:entity.warden.sonic_boom";

	/**
	 * Every overload reaches the three-argument execute, and any coordinates passed in are
	 * ignored. An empty stack makes resolveContractStack fall back to the player's hands.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(world, entity, ItemStack.EMPTY);
	}

	/**
	 * Only a ServerPlayer on a ServerLevel can cast. Client-side calls and non-player entities
	 * return without doing anything.
	 */
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (world == null || entity == null)
			return;
		if (world instanceof ServerLevel level) {
			if (entity instanceof ServerPlayer player) {
				ItemStack contractStack = resolveContractStack(player, itemstack);
				if (contractStack.isEmpty())
					return;

				castDarkness(level, player);
			}
		}
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(world, entity, ItemStack.EMPTY);
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		execute(world, entity, itemstack);
	}

	/**
	 * Takes the level from the entity itself, so only the entity is needed.
	 */
	public static void execute(net.minecraft.world.entity.Entity entity) {
		if (entity == null)
			return;

		execute(entity.level(), entity, ItemStack.EMPTY);
	}

	/**
	 * The order of preference is the supplied stack, then the main hand, then the off hand. EMPTY
	 * is returned when none of them is the contract item, and execute then aborts. The caller only
	 * checks whether the result is empty.
	 */
	private static ItemStack resolveContractStack(ServerPlayer player, ItemStack suppliedStack) {
		if (suppliedStack != null && !suppliedStack.isEmpty()
				&& suppliedStack.getItem() == ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get())
			return suppliedStack;

		ItemStack mainHand = player.getMainHandItem();
		if (!mainHand.isEmpty() && mainHand.getItem() == ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get())
			return mainHand;

		ItemStack offHand = player.getOffhandItem();
		if (!offHand.isEmpty() && offHand.getItem() == ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get())
			return offHand;

		return ItemStack.EMPTY;
	}

	private static void castDarkness(ServerLevel level, ServerPlayer player) {
		if (!player.isAlive())
			return;
		if (player.isSpectator())
			return;

		// The cooldown check comes before the food cost, so clicking during the cooldown costs no
		// food.
		if (player.getCooldowns().isOnCooldown(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get()))
			return;

		if (!player.isCreative()) {
			if (player.getFoodData().getFoodLevel() < MIN_FOOD_TO_CAST) {
				// A cast refused for low food plays a faint heartbeat as feedback and does not
				// start the cooldown.
				playSound(level, player.getX(), player.getY() + 1.0D, player.getZ(), SOUND_COMPRESSION_LOW, 0.30F, 0.32F);
				return;
			}

			// Since food is at least 14 here, the result is at least 2, and Math.max only guards
			// against going negative.
			player.getFoodData().setFoodLevel(Math.max(0, player.getFoodData().getFoodLevel() - FOOD_COST));
			player.getFoodData().setSaturation(0.0F);
		}

		// The cooldown starts at once, before any queued step runs, so another click during the
		// wave is stopped by the check above.
		player.getCooldowns().addCooldown(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get(), COOLDOWN_TICKS);

		// The origin sits 0.32 blocks ahead along the horizontal look direction and 0.48 below eye
		// level. It is captured once, so the wave stays where it was cast even if the player
		// moves.
		Vec3 look = player.getLookAngle();
		double originX = player.getX() + look.x * 0.32D;
		double originY = player.getEyeY() - 0.48D;
		double originZ = player.getZ() + look.z * 0.32D;

		// One set per cast, captured by every wave-step lambda, so entities already hit are
		// skipped by later steps.
		Set<UUID> hitEntities = new HashSet<>();

		spawnCompressionCore(level, originX, originY, originZ, 0);
		playSound(level, originX, originY, originZ, SOUND_COMPRESSION, 0.95F, 0.50F);
		playSound(level, originX, originY, originZ, SOUND_COMPRESSION_LOW, 0.72F, 0.52F);
		playSound(level, originX, originY, originZ, SOUND_COMPRESSION_VOID, 0.42F, 0.50F);

		ChainsawmanMod.queueServerWork(1, () -> {
			spawnCompressionCore(level, originX, originY, originZ, 1);
			playSound(level, originX, originY, originZ, SOUND_COMPRESSION_LOW, 0.92F, 0.50F);
			playSound(level, originX, originY, originZ, SOUND_COMPRESSION_VOID, 0.48F, 0.52F);
		});

		ChainsawmanMod.queueServerWork(2, () -> {
			spawnRupture(level, originX, originY, originZ);
			playSound(level, originX, originY, originZ, SOUND_RUPTURE, 1.65F, 0.50F);
			playSound(level, originX, originY, originZ, SOUND_RUPTURE_BOOM, 1.18F, 0.56F);
			playSound(level, originX, originY, originZ, SOUND_RUPTURE_ROAR, 0.78F, 0.50F);
			playSound(level, originX, originY, originZ, SOUND_RUPTURE_TEAR, 0.58F, 0.54F);
		});

		for (int waveTick = 1; waveTick <= WAVE_TICKS; waveTick++) {
			// The lambda needs an effectively final copy of the loop counter.
			final int currentWaveTick = waveTick;

			ChainsawmanMod.queueServerWork(currentWaveTick + 2, () -> {
				double radius = getWaveRadius(currentWaveTick);
				// Step 1 uses a previous radius of 0, so the first shell starts at the origin.
				double previousRadius = getWaveRadius(currentWaveTick - 1);

				spawnDarknessWave(level, originX, originY, originZ, radius, currentWaveTick);
				playWavePass(level, originX, originY, originZ, radius, currentWaveTick);
				hitWaveTargets(level, player, originX, originY, originZ, previousRadius, radius, hitEntities);
			});
		}
	}

	/**
	 * Ease-out curve, 12 × (1 − (1 − t/10)^1.9). Tick 1 gives about 2.18, tick 4 about 7.45, tick
	 * 5 about 8.78, and tick 10 and above is pinned to 12. The radius grows fast at first and then
	 * slows.
	 */
	private static double getWaveRadius(int tick) {
		if (tick <= 0)
			return 0.0D;
		if (tick >= WAVE_TICKS)
			return MAX_RADIUS;

		double progress = tick / (double) WAVE_TICKS;
		double eased = 1.0D - Math.pow(1.0D - progress, 1.90D);
		return MAX_RADIUS * eased;
	}

	private static void spawnCompressionCore(ServerLevel level, double x, double y, double z, int stage) {
		// Stage 0 is a wider, sparser cloud, and stage 1 is tighter and denser, so the core looks
		// like it contracts before the rupture.
		double spread = stage == 0 ? 0.070D : 0.022D;
		int hugeCount = stage == 0 ? 5 : 9;
		int largeCount = stage == 0 ? 18 : 28;
		int mediumCount = stage == 0 ? 28 : 42;
		int smallCount = stage == 0 ? 34 : 52;

		// Each larger particle size gets a smaller spread factor, so the biggest dust stays
		// nearest the centre.
		level.sendParticles(BLACK_DUST_HUGE, x, y, z, hugeCount, spread * 0.55D, spread * 0.55D, spread * 0.55D, 0.0005D);
		level.sendParticles(BLACK_DUST_LARGE, x, y, z, largeCount, spread, spread, spread, 0.0007D);
		level.sendParticles(BLACK_DUST, x, y, z, mediumCount, spread * 1.25D, spread * 1.25D, spread * 1.25D, 0.0009D);
		level.sendParticles(BLACK_DUST_SMALL, x, y, z, smallCount, spread * 1.65D, spread * 1.65D, spread * 1.65D, 0.0010D);
	}

	private static void spawnRupture(ServerLevel level, double x, double y, double z) {
		// A burst of ink and dust, then six rings of fixed radius (0.56 to 1.12) in different
		// planes and at different phases.
		level.sendParticles(ParticleTypes.SQUID_INK, x, y, z, 9, 0.055D, 0.055D, 0.055D, 0.012D);
		level.sendParticles(BLACK_DUST_HUGE, x, y, z, 12, 0.075D, 0.075D, 0.075D, 0.001D);
		level.sendParticles(BLACK_DUST_LARGE, x, y, z, 24, 0.120D, 0.120D, 0.120D, 0.002D);

		spawnHorizontalRing(level, x, y, z, 0.56D, 28, 0.0D, BLACK_DUST_HUGE);
		spawnHorizontalRing(level, x, y, z, 0.82D, 32, 0.22D, BLACK_DUST_LARGE);
		spawnVerticalXRing(level, x, y, z, 0.72D, 26, 0.35D, BLACK_DUST_LARGE);
		spawnVerticalZRing(level, x, y, z, 0.88D, 28, -0.28D, BLACK_DUST);
		spawnDiagonalRing(level, x, y, z, 0.98D, 32, 0.75D, BLACK_DUST_LARGE);
		spawnDiagonalRingSecondary(level, x, y, z, 1.12D, 34, -0.52D, BLACK_DUST);
	}

	private static void spawnDarknessWave(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int tick) {
		// Ring point counts scale with the radius within fixed bounds. At radius 2.18 this gives
		// 24, 20 and 20 points, and at radius 12 it gives 66, 51 and 47.
		int horizontalPoints = clamp((int) Math.ceil(radius * 5.50D), 24, 70);
		int verticalPoints = clamp((int) Math.ceil(radius * 4.20D), 20, 52);
		int diagonalPoints = clamp((int) Math.ceil(radius * 3.90D), 20, 48);
		// The phase advances 0.27 rad per step, so the rings rotate as the wave grows.
		double phase = tick * 0.27D;

		double outerRadius = radius + 0.18D;
		double innerRadius = Math.max(0.0D, radius - 0.18D);
		double trailRadius = Math.max(0.0D, radius - 0.42D);

		spawnHorizontalRing(level, centerX, centerY, centerZ, outerRadius, horizontalPoints, phase - 0.05D, BLACK_DUST);
		spawnHorizontalRing(level, centerX, centerY, centerZ, radius, horizontalPoints, phase, BLACK_DUST_HUGE);
		// The inner ring is skipped when radius − 0.18 clamps to zero.
		if (innerRadius > 0.0D)
			spawnHorizontalRing(level, centerX, centerY, centerZ, innerRadius, horizontalPoints, phase + 0.07D, BLACK_DUST_LARGE);

		spawnVerticalXRing(level, centerX, centerY, centerZ, radius, verticalPoints, phase * 0.72D, BLACK_DUST_LARGE);
		// The Z-plane ring is drawn only on even steps.
		if ((tick & 1) == 0)
			spawnVerticalZRing(level, centerX, centerY, centerZ, outerRadius, verticalPoints, -phase * 0.82D, BLACK_DUST);

		spawnDiagonalRing(level, centerX, centerY, centerZ, radius, diagonalPoints, phase * 1.21D, BLACK_DUST_LARGE);
		spawnDiagonalRingSecondary(level, centerX, centerY, centerZ, outerRadius, diagonalPoints, -phase * 1.07D, BLACK_DUST);

		// Echo rings need radius above 0.97. Wave radii start at about 2.18 and only grow, so
		// every wave step draws them.
		if (trailRadius > 0.55D) {
			int echoPoints = Math.max(18, horizontalPoints / 2);
			spawnHorizontalRing(level, centerX, centerY, centerZ, trailRadius, echoPoints, phase + 0.19D, BLACK_DUST_SMALL);
			spawnDiagonalRingSecondary(level, centerX, centerY, centerZ, trailRadius + 0.08D, Math.max(16, diagonalPoints / 2), phase * 0.63D,
					BLACK_DUST_SMALL);
		}
	}

	private static void playWavePass(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int tick) {
		// Sound plays only on steps 1, 4, 7 and 10, at two opposite points on the ring. The pair
		// rotates 0.81 rad per step.
		if (tick != 1 && tick != 4 && tick != 7 && tick != 10)
			return;

		double angle = tick * 0.81D;
		double dx = Math.cos(angle) * radius;
		double dz = Math.sin(angle) * radius;

		playSound(level, centerX + dx, centerY, centerZ + dz, SOUND_WAVE, 0.58F, 0.52F);
		playSound(level, centerX - dx, centerY, centerZ - dz, SOUND_WAVE, 0.58F, 0.50F);
		playSound(level, centerX + dx, centerY, centerZ + dz, SOUND_WAVE_LOW, 0.42F, 0.50F);
		playSound(level, centerX - dx, centerY, centerZ - dz, SOUND_WAVE_LOW, 0.42F, 0.50F);
	}

	/**
	 * A circle in the XZ plane with a distorted radius. Its height ripples with three lobes, and
	 * the ripple amplitude is 2.6% of the radius, capped at 0.24.
	 */
	private static void spawnHorizontalRing(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int points, double phase, DustParticleOptions particle) {
		for (int i = 0; i < points; i++) {
			double angle = (Math.PI * 2.0D * i / points) + phase;
			double distortedRadius = distortRadius(radius, angle, phase);
			double x = centerX + Math.cos(angle) * distortedRadius;
			double z = centerZ + Math.sin(angle) * distortedRadius;
			double y = centerY + Math.sin(angle * 3.0D + phase * 1.4D) * Math.min(radius * 0.026D, 0.24D);
			spawnExactDust(level, particle, x, y, z);
		}
	}

	/**
	 * A circle in the XY plane with a small four-lobe wobble in Z, capped at 0.12.
	 */
	private static void spawnVerticalXRing(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int points, double phase, DustParticleOptions particle) {
		for (int i = 0; i < points; i++) {
			double angle = (Math.PI * 2.0D * i / points) + phase;
			double distortedRadius = distortRadius(radius, angle, phase + 0.41D);
			double x = centerX + Math.cos(angle) * distortedRadius;
			double y = centerY + Math.sin(angle) * distortedRadius;
			double z = centerZ + Math.sin(angle * 4.0D - phase) * Math.min(radius * 0.015D, 0.12D);
			spawnExactDust(level, particle, x, y, z);
		}
	}

	/**
	 * A circle in the YZ plane with a small five-lobe wobble in X, capped at 0.11.
	 */
	private static void spawnVerticalZRing(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int points, double phase, DustParticleOptions particle) {
		for (int i = 0; i < points; i++) {
			double angle = (Math.PI * 2.0D * i / points) + phase;
			double distortedRadius = distortRadius(radius, angle, phase - 0.37D);
			double x = centerX + Math.sin(angle * 5.0D + phase) * Math.min(radius * 0.014D, 0.11D);
			double y = centerY + Math.sin(angle) * distortedRadius;
			double z = centerZ + Math.cos(angle) * distortedRadius;
			spawnExactDust(level, particle, x, y, z);
		}
	}

	/**
	 * u = (1,−1,0)/√2 and v = (1,1,−2)/√6 are orthogonal unit vectors, so the points form a circle
	 * in the plane perpendicular to (1,1,1).
	 */
	private static void spawnDiagonalRing(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int points, double phase, DustParticleOptions particle) {
		double invSqrt2 = 1.0D / Math.sqrt(2.0D);
		double invSqrt6 = 1.0D / Math.sqrt(6.0D);

		double ux = invSqrt2;
		double uy = -invSqrt2;
		double uz = 0.0D;

		double vx = invSqrt6;
		double vy = invSqrt6;
		double vz = -2.0D * invSqrt6;

		for (int i = 0; i < points; i++) {
			double angle = (Math.PI * 2.0D * i / points) + phase;
			double distortedRadius = distortRadius(radius, angle, phase + 0.73D);

			double cos = Math.cos(angle);
			double sin = Math.sin(angle);

			double x = centerX + distortedRadius * (ux * cos + vx * sin);
			double y = centerY + distortedRadius * (uy * cos + vy * sin);
			double z = centerZ + distortedRadius * (uz * cos + vz * sin);

			spawnExactDust(level, particle, x, y, z);
		}
	}

	/**
	 * u = (1,1,0)/√2 and v = (−1,1,−2)/√6 are orthogonal unit vectors, so this circle lies in the
	 * plane perpendicular to (1,−1,−1), crossing the primary diagonal ring.
	 */
	private static void spawnDiagonalRingSecondary(ServerLevel level, double centerX, double centerY, double centerZ, double radius, int points, double phase, DustParticleOptions particle) {
		double invSqrt2 = 1.0D / Math.sqrt(2.0D);
		double invSqrt6 = 1.0D / Math.sqrt(6.0D);

		double ux = invSqrt2;
		double uy = invSqrt2;
		double uz = 0.0D;

		double vx = -invSqrt6;
		double vy = invSqrt6;
		double vz = -2.0D * invSqrt6;

		for (int i = 0; i < points; i++) {
			double angle = (Math.PI * 2.0D * i / points) + phase;
			double distortedRadius = distortRadius(radius, angle, phase - 0.61D);

			double cos = Math.cos(angle);
			double sin = Math.sin(angle);

			double x = centerX + distortedRadius * (ux * cos + vx * sin);
			double y = centerY + distortedRadius * (uy * cos + vy * sin);
			double z = centerZ + distortedRadius * (uz * cos + vz * sin);

			spawnExactDust(level, particle, x, y, z);
		}
	}

	/**
	 * Adds two sine wobbles, one of five lobes and one of eleven lobes at 0.45 of the amplitude.
	 * The amplitude is 2.5% of the radius, capped at 0.18 from radius 7.2 up, so the radius moves
	 * by at most 1.45 × amplitude.
	 */
	private static double distortRadius(double radius, double angle, double phase) {
		double amplitude = Math.min(0.18D, radius * 0.025D);
		return radius
				+ Math.sin(angle * 5.0D + phase * 1.8D) * amplitude
				+ Math.sin(angle * 11.0D - phase * 1.25D) * amplitude * 0.45D;
	}

	/**
	 * Zero spread and zero speed place one particle exactly at the given point.
	 */
	private static void spawnExactDust(ServerLevel level, DustParticleOptions particle, double x, double y, double z) {
		level.sendParticles(particle, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
	}

	// Hits each target once, when it lies in the shell the wave swept since the previous tick.
	private static void hitWaveTargets(ServerLevel level, ServerPlayer caster, double centerX, double centerY, double centerZ, double previousRadius, double radius, Set<UUID> hitEntities) {
		// The shell reaches 0.80 below the previous radius and 0.45 beyond the current one, so
		// consecutive shells overlap and no gap is left between steps. For step 5 it runs from
		// about 6.65 to 9.23.
		double innerRadius = Math.max(0.0D, previousRadius - 0.80D);
		double outerRadius = radius + 0.45D;
		double innerSq = innerRadius * innerRadius;
		double outerSq = outerRadius * outerRadius;

		// The cube is a coarse filter, and the exact spherical distance test is done below.
		AABB searchBox = new AABB(centerX - outerRadius, centerY - outerRadius, centerZ - outerRadius, centerX + outerRadius, centerY + outerRadius, centerZ + outerRadius);

		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, searchBox, LivingEntity::isAlive)) {
			if (target == caster)
				continue;
			if (hitEntities.contains(target.getUUID()))
				continue;
			if (!canAffect(caster, target))
				continue;

			double targetX = target.getX();
			// Distance is measured to the middle of the target's bounding box height, not to its
			// feet.
			double targetY = target.getY() + target.getBbHeight() * 0.50D;
			double targetZ = target.getZ();
			double dx = targetX - centerX;
			double dy = targetY - centerY;
			double dz = targetZ - centerZ;
			double distanceSq = dx * dx + dy * dy + dz * dz;

			if (distanceSq < innerSq || distanceSq > outerSq)
				continue;

			// The UUID is recorded before the effects are applied, so later steps skip this target
			// even though their shells overlap this one.
			hitEntities.add(target.getUUID());
			applyDarknessHit(level, target);
		}
	}

	private static void applyDarknessHit(ServerLevel level, LivingEntity target) {
		// Amplifiers count from zero, so this gives Darkness I, Slowness III and Wither II. The
		// effects are not ambient and have hidden particles, but their icons show.
		target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, EFFECT_DURATION, 0, false, false, true));
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, EFFECT_DURATION, SLOWNESS_AMPLIFIER, false, false, true));
		target.addEffect(new MobEffectInstance(MobEffects.WITHER, EFFECT_DURATION, WITHER_AMPLIFIER, false, false, true));

		double hitX = target.getX();
		double hitY = target.getY() + target.getBbHeight() * 0.56D;
		double hitZ = target.getZ();
		// The ring size follows the target's width with a floor of 0.38. A 0.6-wide target gives
		// 0.45.
		double bodyRadius = Math.max(0.38D, target.getBbWidth() * 0.75D);

		spawnHorizontalRing(level, hitX, hitY, hitZ, bodyRadius * 1.55D, 24, 0.0D, BLACK_DUST_LARGE);
		spawnVerticalXRing(level, hitX, hitY, hitZ, bodyRadius * 1.20D, 22, 0.32D, BLACK_DUST);
		spawnDiagonalRing(level, hitX, hitY, hitZ, bodyRadius * 1.05D, 22, 0.70D, BLACK_DUST_LARGE);
		spawnDiagonalRingSecondary(level, hitX, hitY, hitZ, bodyRadius * 0.78D, 20, -0.45D, BLACK_DUST);
		spawnHorizontalRing(level, hitX, hitY, hitZ, bodyRadius * 0.38D, 16, 0.30D, BLACK_DUST_HUGE);

		level.sendParticles(BLACK_DUST_HUGE, hitX, hitY, hitZ, 10, 0.055D, 0.10D, 0.055D, 0.001D);
		level.sendParticles(BLACK_DUST, hitX, hitY, hitZ, 20, Math.max(0.08D, target.getBbWidth() * 0.18D), Math.max(0.12D, target.getBbHeight() * 0.20D), Math.max(0.08D, target.getBbWidth() * 0.18D), 0.002D);

		// The impact sounds play only when a player is hit.
		if (target instanceof Player) {
			playSound(level, hitX, hitY, hitZ, SOUND_HIT_IMPACT, 0.52F, 0.50F);
			playSound(level, hitX, hitY, hitZ, SOUND_HIT, 1.05F, 0.50F);
		}
	}

	/**
	 * Non-player living entities are always affected. Players are skipped when they are
	 * spectators, or when they share the caster's team and that team disallows friendly fire.
	 */
	private static boolean canAffect(ServerPlayer caster, LivingEntity target) {
		if (target instanceof Player otherPlayer) {
			if (otherPlayer.isSpectator())
				return false;
			if (caster.getTeam() instanceof PlayerTeam team && otherPlayer.getTeam() == team && !team.isAllowFriendlyFire())
				return false;
		}
		return true;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static void playSound(ServerLevel level, double x, double y, double z, String soundId, float volume, float pitch) {
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));
		// An id missing from the sound registry plays nothing instead of failing.
		if (sound == null)
			return;

		// A null player means every nearby client hears it, the caster included.
		level.playSound(null, x, y, z, sound, SoundSource.PLAYERS, volume, pitch);
	}
}
