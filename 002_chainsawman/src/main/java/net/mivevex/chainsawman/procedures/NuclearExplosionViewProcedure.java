/*
 * Plays a scripted mushroom-cloud particle show at a point. The show lasts 73 server ticks, and
 * its particles go only to players within 192 blocks of the center. execute derives a small wind
 * vector from a hash of the block position and starts a NuclearVisualTask. The task runs tick 0 at
 * once, then reschedules itself one tick later through ChainsawmanMod.queueServerWork until its
 * counter passes TOTAL_DURATION. On each tick, runTick checks the counter against per-stage tick
 * windows and calls the matching spawn methods. Within a window, growth is shaped by lerp and the
 * easing curves, and hashNoise supplies repeatable jitter from loop index, tick and a salt.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.mivevex.chainsawman.ChainsawmanMod;

public class NuclearExplosionViewProcedure {

	/**
	 * runTick does work for ticks 0 through 72 inclusive, so 73 calls in all.
	 */
	private static final int TOTAL_DURATION = 72;
	private static final double VISUAL_DISTANCE = 192.0;
	/**
	 * Kept squared so sendForcedParticles can compare against distanceToSqr without a square root:
	 * 192 * 192 = 36864.
	 */
	private static final double VISUAL_DISTANCE_SQR = VISUAL_DISTANCE * VISUAL_DISTANCE;

	/**
	 * Each stage's start and end ticks are inclusive bounds tested in runTick. A growth end tick
	 * is where that stage's easing reaches 1, and a smoke end tick is the last tick it spawns
	 * anything.
	 */
	private static final int FIREBALL_END_TICK = 8;
	private static final double FIREBALL_START_RADIUS = 4.0;
	private static final double FIREBALL_MAX_RADIUS = 11.5;

	private static final int SHOCKWAVE_START_TICK = 1;
	private static final int SHOCKWAVE_END_TICK = 8;
	private static final double SHOCKWAVE_START_RADIUS = 5.0;
	private static final double SHOCKWAVE_MAX_RADIUS = 46.0;
	private static final int SHOCKWAVE_POINTS = 72;

	private static final int STEM_START_TICK = 1;
	private static final int STEM_GROWTH_END_TICK = 9;
	private static final int STEM_SMOKE_END_TICK = 43;
	private static final double STEM_MAX_HEIGHT = 30.5;

	private static final int COLLAR_START_TICK = 3;
	private static final int COLLAR_GROWTH_END_TICK = 10;
	private static final int COLLAR_SMOKE_END_TICK = 44;
	private static final double COLLAR_HEIGHT = 18.5;
	private static final double COLLAR_MAX_RADIUS = 11.0;

	private static final int CAP_START_TICK = 2;
	private static final int CAP_GROWTH_END_TICK = 11;
	private static final int CAP_HEAVY_SMOKE_END_TICK = 28;
	private static final int CAP_SMOKE_END_TICK = 50;
	private static final double CAP_BASE_HEIGHT = 27.0;
	private static final double CAP_EXTRA_RISE = 4.5;
	private static final double CAP_MAX_MAJOR_RADIUS = 19.5;
	private static final double CAP_MAX_MINOR_RADIUS = 7.0;

	private static final int ASH_START_TICK = 12;
	private static final int ASH_END_TICK = 68;
	private static final double ASH_RADIUS = 31.0;

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(world instanceof ServerLevel serverLevel))
			return;

		double centerX = x;
		double centerY = y;
		double centerZ = z;

		// hashNoise returns [0, 1), so scaling by 2π gives a full-circle direction. It is seeded
		// from the floored block coordinates, so the same spot always gets the same wind.
		double windAngle = hashNoise((int) Math.floor(centerX), (int) Math.floor(centerY), (int) Math.floor(centerZ), 918273645L)
				* Math.PI * 2.0;

		// Strength falls in [0.008, 0.016). Spawn methods multiply it by the tick and a factor, so
		// drift grows linearly over the show.
		double windStrength = 0.008
				+ hashNoise((int) Math.floor(centerX), (int) Math.floor(centerY), (int) Math.floor(centerZ), 123456789L)
				* 0.008;

		double windX = Math.cos(windAngle) * windStrength;
		double windZ = Math.sin(windAngle) * windStrength;

		// The first tick runs synchronously inside execute; every later tick comes from the queued
		// callback in runTick.
		NuclearVisualTask task = new NuclearVisualTask(serverLevel, centerX, centerY, centerZ, windX, windZ);
		task.runTick();
	}

	/**
	 * Holds one show's fixed center and wind plus a mutable tick counter. The instance keeps
	 * itself alive only through the queued runTick reference.
	 */
	private static final class NuclearVisualTask {

		private final ServerLevel level;
		private final double centerX;
		private final double centerY;
		private final double centerZ;
		private final double windX;
		private final double windZ;

		/**
		 * Advanced only at the end of runTick, so every spawn method called in one run sees the
		 * same tick value.
		 */
		private int tick = 0;

		private NuclearVisualTask(ServerLevel level, double centerX, double centerY, double centerZ, double windX, double windZ) {
			this.level = level;
			this.centerX = centerX;
			this.centerY = centerY;
			this.centerZ = centerZ;
			this.windX = windX;
			this.windZ = windZ;
		}

		private void runTick() {
			if (tick > TOTAL_DURATION)
				return;

			// The instant column and cap at tick 0 give a full cloud outline before the eased
			// growth stages take over, since those start near, not at, their final sizes.
			if (tick == 0) {
				spawnInitialDetonation();
				spawnInstantStemBase();
				spawnInstantMushroomBase();
			}

			if (tick <= FIREBALL_END_TICK)
				spawnFireball();

			if (tick >= SHOCKWAVE_START_TICK && tick <= SHOCKWAVE_END_TICK)
				spawnShockwave();

			if (tick >= STEM_START_TICK && tick <= STEM_SMOKE_END_TICK)
				spawnStem();

			if (tick >= COLLAR_START_TICK && tick <= COLLAR_SMOKE_END_TICK)
				spawnCollar();

			// Cap smoke spawns every tick through tick 28, then only on even ticks through tick
			// 50, which thins it out as it fades.
			if (tick >= CAP_START_TICK && tick <= CAP_SMOKE_END_TICK) {
				if (tick <= CAP_HEAVY_SMOKE_END_TICK || tick % 2 == 0)
					spawnMushroomCap();
			}

			if (tick >= ASH_START_TICK && tick <= ASH_END_TICK && tick % 2 == 0)
				spawnAsh();

			// The even-tick test makes 54 the last tick this runs.
			if (tick <= 55 && tick % 2 == 0)
				spawnGroundAftermath();

			// Incrementing before the check means the run at tick 72 sets tick to 73 and does not
			// reschedule.
			tick++;

			if (tick <= TOTAL_DURATION)
				ChainsawmanMod.queueServerWork(1, this::runTick);
		}

		private void spawnInitialDetonation() {
			sendForcedParticles(ParticleTypes.FLASH, centerX, centerY + 3.0, centerZ, 12, 1.5, 1.5, 1.5, 0.0);
			sendForcedParticles(ParticleTypes.EXPLOSION_EMITTER, centerX, centerY + 3.0, centerZ, 8, 4.0, 3.0, 4.0, 0.0);

			sendForcedParticles(ParticleTypes.EXPLOSION, centerX, centerY + 4.0, centerZ, 180, 8.0, 6.5, 8.0, 0.12);
			sendForcedParticles(ParticleTypes.FLAME, centerX, centerY + 3.5, centerZ, 220, 8.0, 5.5, 8.0, 0.15);
			sendForcedParticles(ParticleTypes.LAVA, centerX, centerY + 2.0, centerZ, 42, 7.5, 3.0, 7.5, 0.12);

			sendForcedParticles(ParticleTypes.POOF, centerX, centerY + 1.5, centerZ, 180, 12.0, 3.0, 12.0, 0.18);
			sendForcedParticles(ParticleTypes.CLOUD, centerX, centerY + 2.0, centerZ, 150, 11.0, 2.5, 11.0, 0.17);

			sendForcedParticles(ParticleTypes.GUST, centerX, centerY + 1.5, centerZ, 36, 10.0, 2.0, 10.0, 0.08);
		}

		/**
		 * Seven layers with factor 0, 1/6 … 1 span centerY+2 to centerY+26. The sine makes the
		 * radius bulge from 2.4 at the ends to 3.6 at the middle layer (i = 3, centerY+14).
		 */
		private void spawnInstantStemBase() {
			int layers = 7;

			for (int i = 0; i < layers; i++) {
				double factor = i / (double) (layers - 1);

				double py = centerY + 2.0 + factor * 24.0;
				double radius = 2.4 + Math.sin(factor * Math.PI) * 1.2;

				sendForcedParticles(ParticleTypes.LARGE_SMOKE, centerX, py, centerZ, 8, radius, 1.5, radius, 0.03);
				sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, centerX, py, centerZ, 5, radius * 0.85, 1.3, radius * 0.85,
						0.015);
			}
		}

		private void spawnInstantMushroomBase() {
			double py = centerY + 25.5;

			sendForcedParticles(ParticleTypes.LARGE_SMOKE, centerX, py, centerZ, 55, 6.0, 3.5, 6.0, 0.025);
			sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, centerX, py, centerZ, 42, 6.5, 3.5, 6.5, 0.015);
			sendForcedParticles(ParticleTypes.EXPLOSION, centerX, py - 1.0, centerZ, 28, 5.0, 2.5, 5.0, 0.04);
		}

		/**
		 * Example at tick 4: progress 0.5, and fastEaseOut gives 0.9375. That makes the radius 4 +
		 * 7.5 × 0.9375 ≈ 11.03 and ballY centerY+6.5, so the ball swells fast and then rises
		 * slowly.
		 */
		private void spawnFireball() {
			double progress = clamp01(tick / (double) FIREBALL_END_TICK);
			double radius = lerp(FIREBALL_START_RADIUS, FIREBALL_MAX_RADIUS, fastEaseOut(progress));
			double ballY = centerY + 4.0 + progress * 5.0;

			sendForcedParticles(ParticleTypes.EXPLOSION, centerX, ballY, centerZ, 42, radius * 0.52, radius * 0.42,
					radius * 0.52, 0.05);

			sendForcedParticles(ParticleTypes.FLAME, centerX, ballY, centerZ, 58, radius * 0.58, radius * 0.48,
					radius * 0.58, 0.065);

			int shellPoints = 38;
			// theta is a uniform angle, and phi = acos(2v − 1) makes cos(phi) uniform in [−1, 1].
			// Together they spread shell points evenly over the sphere surface instead of bunching
			// them at the poles. The vertical term is flattened by 0.78.
			for (int i = 0; i < shellPoints; i++) {
				double u = hashNoise(i, tick, 17, 8712365L);
				double v = hashNoise(i, tick, 29, 9927183L);

				double theta = u * Math.PI * 2.0;
				double phi = Math.acos(2.0 * v - 1.0);

				double sinPhi = Math.sin(phi);

				double px = centerX + Math.cos(theta) * sinPhi * radius;
				double py = ballY + Math.cos(phi) * radius * 0.78;
				double pz = centerZ + Math.sin(theta) * sinPhi * radius;

				// Indices 0, 3 … 36 give 13 explosion points of the 38; the rest are flame.
				if (i % 3 == 0) {
					sendForcedParticles(ParticleTypes.EXPLOSION, px, py, pz, 2, 0.55, 0.55, 0.55, 0.025);
				} else {
					sendForcedParticles(ParticleTypes.FLAME, px, py, pz, 3, 0.6, 0.6, 0.6, 0.04);
				}
			}

			// Smoke starts at tick 3, so the first ticks show pure fire.
			if (tick >= 3) {
				sendForcedParticles(ParticleTypes.LARGE_SMOKE, centerX, ballY - 1.0, centerZ, 34, radius * 0.60, radius * 0.40,
						radius * 0.60, 0.045);
			}
		}

		/**
		 * progress is (tick − 1) / 7, so tick 8 reaches the full 46-block radius. At tick 4,
		 * progress ≈ 0.4286 and easeOut ≈ 0.8134, giving a radius of about 5 + 41 × 0.8134 ≈ 38.4.
		 */
		private void spawnShockwave() {
			double progress = clamp01((tick - SHOCKWAVE_START_TICK) / (double) (SHOCKWAVE_END_TICK - SHOCKWAVE_START_TICK));
			double radius = lerp(SHOCKWAVE_START_RADIUS, SHOCKWAVE_MAX_RADIUS, easeOut(progress));

			// One mutable position is reused by findSurfaceY for all 72 ring points.
			BlockPos.MutableBlockPos chunkCheck = new BlockPos.MutableBlockPos();

			for (int i = 0; i < SHOCKWAVE_POINTS; i++) {
				double angle = Math.PI * 2.0 * i / SHOCKWAVE_POINTS;

				double noise = hashNoise(i, tick, 51, 38192746L);
				// Noise shifts each point by up to ±0.9 blocks so the ring edge is ragged.
				double localRadius = radius + (noise - 0.5) * 1.8;

				double px = centerX + Math.cos(angle) * localRadius;
				double pz = centerZ + Math.sin(angle) * localRadius;

				double py = findSurfaceY((int) Math.floor(px), (int) Math.floor(pz), chunkCheck);

				// findSurfaceY returns NaN for unloaded chunks or out-of-range heights. Those
				// points are skipped, so the ring can have gaps.
				if (Double.isNaN(py))
					continue;

				sendForcedParticles(ParticleTypes.CLOUD, px, py + 0.9, pz, 2, 0.38, 0.25, 0.38, 0.035);

				// Smoke goes on every third point (24 of 72) and gusts on every sixth (12 of 72).
				if (i % 3 == 0)
					sendForcedParticles(ParticleTypes.LARGE_SMOKE, px, py + 0.5, pz, 1, 0.45, 0.25, 0.45, 0.018);

				if (i % 6 == 0)
					sendForcedParticles(ParticleTypes.GUST, px, py + 0.7, pz, 1, 0.2, 0.15, 0.2, 0.01);
			}
		}

		/**
		 * The stem height eases from 23 to 30.5 over ticks 1 to 9. Nine layers are used through
		 * tick 20 and seven after, which thins the column.
		 */
		private void spawnStem() {
			double progress = clamp01((tick - STEM_START_TICK) / (double) (STEM_GROWTH_END_TICK - STEM_START_TICK));
			double currentHeight = lerp(23.0, STEM_MAX_HEIGHT, fastEaseOut(progress));

			int layers = tick <= 20 ? 9 : 7;

			for (int i = 0; i < layers; i++) {
				double heightFactor = i / (double) (layers - 1);

				double localHeight = currentHeight * heightFactor;
				double radius = 3.0 + Math.sin(heightFactor * Math.PI) * 1.5;

				// Drift scales with both layer height and tick, so the base stays over the center
				// while the top leans downwind. For example, with windStrength 0.016 the top layer
				// at tick 40 is offset 0.016 × 40 × 4 = 2.56 blocks.
				double driftMultiplier = heightFactor * tick;

				double px = centerX + windX * driftMultiplier * 4.0;
				double pz = centerZ + windZ * driftMultiplier * 4.0;

				// Integer division of tick by 2 keeps each layer's wobble direction fixed for two
				// consecutive ticks, which reduces flicker.
				double wobbleAngle = hashNoise(i, tick / 2, 101, 71625384L) * Math.PI * 2.0;
				double wobble = 0.65 + heightFactor * 0.80;

				px += Math.cos(wobbleAngle) * wobble;
				pz += Math.sin(wobbleAngle) * wobble;

				double py = centerY + 1.5 + localHeight;

				int smokeCount = tick <= 22 ? 12 : 7;

				sendForcedParticles(ParticleTypes.LARGE_SMOKE, px, py, pz, smokeCount, radius, 1.70, radius, 0.024);

				sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, py, pz, tick <= 22 ? 9 : 5, radius * 0.85, 1.45,
						radius * 0.85, 0.014);

				if (i % 2 == 0 && tick <= 30)
					sendForcedParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, px, py, pz, 3, radius * 0.60, 1.0, radius * 0.60, 0.008);

				// Flames appear only in the lower six layers (i ≤ 5), and only through tick 14.
				if (tick <= 14 && i <= 5)
					sendForcedParticles(ParticleTypes.FLAME, px, py, pz, 7, radius * 0.65, 1.0, radius * 0.65, 0.025);
			}
		}

		/**
		 * The collar radius eases from 4.5 to 11 over ticks 3 to 10. Its wind drift uses factor 3,
		 * less than the cap's 4, so the cap leans further downwind than the collar.
		 */
		private void spawnCollar() {
			double progress = clamp01((tick - COLLAR_START_TICK) / (double) (COLLAR_GROWTH_END_TICK - COLLAR_START_TICK));

			double radius = lerp(4.5, COLLAR_MAX_RADIUS, fastEaseOut(progress));
			double driftX = windX * tick * 3.0;
			double driftZ = windZ * tick * 3.0;
			double py = centerY + COLLAR_HEIGHT;

			int mainCount = tick <= 24 ? 28 : 14;

			sendForcedParticles(ParticleTypes.LARGE_SMOKE, centerX + driftX, py, centerZ + driftZ, mainCount, radius * 0.68,
					2.5, radius * 0.68, 0.024);

			sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, centerX + driftX, py, centerZ + driftZ, tick <= 24 ? 22 : 10,
					radius * 0.74, 2.2, radius * 0.74, 0.014);

			int points = 16;

			for (int i = 0; i < points; i++) {
				double angle = Math.PI * 2.0 * i / points;

				// The irregularity factor lies in [0.84, 1.16), and the tick / 2 input holds it
				// steady for two ticks.
				double irregularity = 0.84 + hashNoise(i, tick / 2, 201, 88127364L) * 0.32;
				double localRadius = radius * irregularity;

				double px = centerX + driftX + Math.cos(angle) * localRadius;
				double pz = centerZ + driftZ + Math.sin(angle) * localRadius;

				// Each ring point gets up to ±2 blocks of vertical jitter, which re-rolls every
				// tick.
				double localY = py + (hashNoise(i, tick, 221, 91871263L) - 0.5) * 4.0;

				sendForcedParticles(ParticleTypes.LARGE_SMOKE, px, localY, pz, tick <= 24 ? 5 : 3, 1.20, 0.90, 1.20, 0.018);

				sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, localY, pz, tick <= 24 ? 4 : 2, 1.0, 0.80, 1.0,
						0.012);
			}
		}

		/**
		 * Draws the cap as a flattened torus. majorRadius is the ring radius and minorRadius the
		 * tube thickness, both eased over ticks 2 to 11, while the cap height rises linearly from
		 * +27 to +31.5.
		 */
		private void spawnMushroomCap() {
			double growth = clamp01((tick - CAP_START_TICK) / (double) (CAP_GROWTH_END_TICK - CAP_START_TICK));

			double majorRadius = lerp(7.0, CAP_MAX_MAJOR_RADIUS, fastEaseOut(growth));
			double minorRadius = lerp(3.5, CAP_MAX_MINOR_RADIUS, fastEaseOut(growth));

			double capY = centerY + CAP_BASE_HEIGHT + growth * CAP_EXTRA_RISE;

			double driftX = windX * tick * 4.0;
			double driftZ = windZ * tick * 4.0;

			boolean heavy = tick <= CAP_HEAVY_SMOKE_END_TICK;

			sendForcedParticles(ParticleTypes.LARGE_SMOKE, centerX + driftX, capY, centerZ + driftZ, heavy ? 48 : 22,
					majorRadius * 0.50, minorRadius * 0.72, majorRadius * 0.50, 0.024);

			sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, centerX + driftX, capY, centerZ + driftZ, heavy ? 42 : 18,
					majorRadius * 0.57, minorRadius * 0.74, majorRadius * 0.57, 0.013);

			if (heavy)
				sendForcedParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE, centerX + driftX, capY + 0.5, centerZ + driftZ, 16,
						majorRadius * 0.38, minorRadius * 0.55, majorRadius * 0.38, 0.008);

			int points = heavy ? 26 : 18;

			for (int i = 0; i < points; i++) {
				double theta = Math.PI * 2.0 * i / points;
				// Points are spaced evenly around the ring by theta, and each gets a hashed
				// position phi around the tube. For example, phi = 0 puts a point on the outer rim
				// at majorRadius + tube, at capY.
				double phi = hashNoise(i, tick / 2, 321, 56182734L) * Math.PI * 2.0;

				double tube = minorRadius * (0.78 + hashNoise(i, tick / 2, 341, 91826734L) * 0.35);

				double ringRadius = majorRadius + Math.cos(phi) * tube;

				double px = centerX + driftX + Math.cos(theta) * ringRadius;
				double py = capY + Math.sin(phi) * tube * 0.72;
				double pz = centerZ + driftZ + Math.sin(theta) * ringRadius;

				// Adds up to ±1.1 blocks of per-tick vertical jitter on top of the torus shape.
				py += (hashNoise(i, tick, 361, 71826354L) - 0.5) * 2.2;

				sendForcedParticles(ParticleTypes.LARGE_SMOKE, px, py, pz, heavy ? 6 : 3, 1.45, 1.15, 1.45, 0.021);

				sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, py, pz, heavy ? 6 : 3, 1.35, 1.05, 1.35, 0.013);
			}

			// Fire inside the cap lasts only through tick 15.
			if (tick <= 15) {
				sendForcedParticles(ParticleTypes.EXPLOSION, centerX + driftX, capY - 1.5, centerZ + driftZ, 22, majorRadius * 0.42,
						minorRadius * 0.38, majorRadius * 0.42, 0.035);
				sendForcedParticles(ParticleTypes.FLAME, centerX + driftX, capY - 2.0, centerZ + driftZ, 30, majorRadius * 0.44,
						minorRadius * 0.34, majorRadius * 0.44, 0.042);
			}
		}

		/**
		 * Runs on even ticks 12 to 68. Ash drifts at 0.4 of the cap's drift, so it trails behind
		 * the cap. The tick % 4 test adds white ash on every other call.
		 */
		private void spawnAsh() {
			double radius = ASH_RADIUS;
			double driftX = windX * tick * 4.0;
			double driftZ = windZ * tick * 4.0;

			sendForcedParticles(ParticleTypes.ASH, centerX + driftX * 0.4, centerY + 15.0,
					centerZ + driftZ * 0.4, 20, radius, 14.0, radius, 0.012);

			if (tick % 4 == 0)
				sendForcedParticles(ParticleTypes.WHITE_ASH, centerX + driftX * 0.4, centerY + 18.0,
						centerZ + driftZ * 0.4, 10, radius * 0.80, 12.0, radius * 0.80, 0.008);
		}

		/**
		 * fade goes from 1 at tick 0 toward 0 at tick 58. For example, at tick 28, fade ≈ 0.517
		 * and 18 × 0.517 rounds to 9, giving 17 smoke particles; at tick 0 the count is 26.
		 */
		private void spawnGroundAftermath() {
			double fade = 1.0 - clamp01(tick / 58.0);
			int smokeCount = 8 + (int) Math.round(18.0 * fade);

			sendForcedParticles(ParticleTypes.LARGE_SMOKE, centerX, centerY + 2.0, centerZ, smokeCount, 17.0, 3.5, 17.0, 0.027);

			sendForcedParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, centerX, centerY + 2.0, centerZ, 8, 15.0, 3.0, 15.0, 0.012);

			// Flames last through tick 24, because only even ticks reach this method. Lava is
			// added on every fourth tick.
			if (tick <= 25) {
				sendForcedParticles(ParticleTypes.FLAME, centerX, centerY + 1.0, centerZ, 14, 14.0, 1.5, 14.0, 0.035);
				if (tick % 4 == 0)
					sendForcedParticles(ParticleTypes.LAVA, centerX, centerY + 1.0, centerZ, 6, 11.0, 1.5, 11.0, 0.04);
			}
		}

		/**
		 * Distance is measured from the explosion center, not from the particle position, so a
		 * nearby player receives every burst of the show. The true argument requests a forced,
		 * long-distance send.
		 */
		private void sendForcedParticles(ParticleOptions particle, double x, double y, double z, int count, double offsetX,
				double offsetY, double offsetZ, double speed) {
			for (ServerPlayer player : level.players()) {
				if (player.distanceToSqr(centerX, centerY, centerZ) > VISUAL_DISTANCE_SQR)
					continue;

				level.sendParticles(player, particle, true, x, y, z, count, offsetX, offsetY, offsetZ, speed);
			}
		}

		/**
		 * Returns the top of the column at x, z from the MOTION_BLOCKING_NO_LEAVES heightmap,
		 * which ignores leaves, so the shockwave hugs the ground under trees. It returns NaN when
		 * the chunk is not loaded or the height falls outside the build range.
		 */
		private double findSurfaceY(int x, int z, BlockPos.MutableBlockPos chunkCheck) {
			int checkY = (int) Math.floor(centerY);

			// Clamps the probe Y into the build range so the position given to hasChunkAt stays
			// within world limits.
			if (checkY < level.getMinBuildHeight())
				checkY = level.getMinBuildHeight();
			else if (checkY >= level.getMaxBuildHeight())
				checkY = level.getMaxBuildHeight() - 1;

			chunkCheck.set(x, checkY, z);

			if (!level.hasChunkAt(chunkCheck))
				return Double.NaN;

			int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

			if (surface < level.getMinBuildHeight() || surface >= level.getMaxBuildHeight())
				return Double.NaN;

			return surface;
		}
	}

	/**
	 * lerp does not clamp. Callers pass progress already clamped or eased into [0, 1].
	 */
	private static double lerp(double start, double end, double progress) {
		return start + (end - start) * progress;
	}

	/**
	 * Cubic ease-out, 1 − (1 − t)³. For example, 0.5 maps to 0.875.
	 */
	private static double easeOut(double value) {
		value = clamp01(value);
		double inverse = 1.0 - value;
		return 1.0 - inverse * inverse * inverse;
	}

	/**
	 * Quartic ease-out, 1 − (1 − t)⁴. For example, 0.5 maps to 0.9375, so it nears its end value
	 * sooner than easeOut.
	 */
	private static double fastEaseOut(double value) {
		value = clamp01(value);
		double inverse = 1.0 - value;
		return 1.0 - inverse * inverse * inverse * inverse;
	}

	private static double clamp01(double value) {
		if (value < 0.0)
			return 0.0;

		if (value > 1.0)
			return 1.0;

		return value;
	}

	// Deterministic pseudo-random value in [0, 1) derived from the inputs
	private static double hashNoise(int x, int y, int z, long salt) {
		// Each int coordinate is widened to long before multiplying, so the products do not
		// overflow int. The three shifts and two multiplications are the MurmurHash3 64-bit
		// finalizer, which spreads small input changes across all bits.
		long hash = salt;

		hash ^= x * 341873128712L;
		hash ^= y * 132897987541L;
		hash ^= z * 42317861L;

		hash ^= hash >>> 33;
		hash *= 0xff51afd7ed558ccdL;
		hash ^= hash >>> 33;
		hash *= 0xc4ceb9fe1a85ec53L;
		hash ^= hash >>> 33;

		// Keeps the low 53 bits and divides by 2^53. That yields a value a double represents
		// exactly, always below 1.
		long positive = hash & 0x1fffffffffffffL;

		return positive / (double) (1L << 53);
	}
}
