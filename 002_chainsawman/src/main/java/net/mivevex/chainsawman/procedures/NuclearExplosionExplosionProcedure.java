/*
 * Applies a large blast on the server. It first damages living entities around a center point. If
 * mob griefing is on, it then removes an ellipsoid core and a noise-shaped crater right away, and
 * leaves a TerrainThermalTask that converts surrounding terrain in batches on later ticks. Both
 * block passes share the same protection check, ellipsoid distance and coordinate-hashed noise, so
 * each position's outcome depends only on its coordinates and a salt, with no random generator
 * involved.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.ChainsawmanMod;

public class NuclearExplosionExplosionProcedure {

	private static final double CORE_HORIZONTAL_RADIUS = 7.0D;
	private static final double CORE_VERTICAL_RADIUS = 6.0D;

	private static final double CRATER_HORIZONTAL_RADIUS = 28.0D;
	private static final double CRATER_DEPTH = 16.0D;
	private static final double CRATER_UPWARD_CLEARANCE = 10.0D;
	/**
	 * Must cover the largest noisy crater radius: 28 × 1.08 = 30.24 blocks, so 32 leaves a margin.
	 */
	private static final int CRATER_SCAN_RADIUS = 32;

	private static final int THERMAL_HORIZONTAL_RADIUS = 46;
	private static final int THERMAL_VERTICAL_RADIUS = 30;
	/**
	 * The thermal cursor visits 93 × 61 × 93 = 527,589 offsets, so this limit finishes the sweep
	 * in two batches (275,000, then 252,589).
	 */
	private static final int THERMAL_CHECKS_PER_BATCH = 275_000;

	private static final double DAMAGE_HORIZONTAL_RADIUS = 30.0D;
	private static final double DAMAGE_VERTICAL_RADIUS = 20.0D;
	/**
	 * A player above this health is brought down to about this value; a player at or below it
	 * receives PLAYER_KILL_DAMAGE.
	 */
	private static final float PLAYER_SURVIVE_HEALTH = 10.0F;
	private static final float PLAYER_KILL_DAMAGE = 1_000.0F;
	private static final float PRIMARY_NON_PLAYER_DAMAGE = 60.0F;
	private static final float MAX_SECONDARY_EXPLOSION_DAMAGE = 14.0F;
	/**
	 * An exponent below 1 keeps damage high farther out: at normalized distance 0.5, 0.5^0.7 ≈
	 * 0.616, giving about 8.6 damage.
	 */
	private static final double SECONDARY_DAMAGE_FALLOFF_POWER = 0.70D;

	private static final float PROTECTED_EXPLOSION_RESISTANCE = 1_200.0F;

	/**
	 * Notifies clients only; no neighbour or shape updates are sent for the changed blocks.
	 */
	private static final int FAST_BLOCK_UPDATE_FLAGS = Block.UPDATE_CLIENTS;

	/**
	 * Same blast with no target, so the given coordinates remain the center.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		execute(world, x, y, z, null);
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity target) {
		// On a client-side level nothing happens, not even damage.
		if (!(world instanceof ServerLevel serverLevel))
			return;

		double centerX = x;
		double centerY = y;
		double centerZ = z;
		Entity validTarget = null;

		// Si existe una entidad válida en este nivel, el centro de la explosión
		// pasa a ser su posición.
		if (target != null && !target.isRemoved() && target.level() == serverLevel) {
			validTarget = target;
			centerX = target.getX();
			centerY = target.getY();
			centerZ = target.getZ();
		}

		double explosionX = centerX;
		double explosionY = centerY;
		double explosionZ = centerZ;

		// Damage runs before the game-rule check, so entities are hurt even when block changes are
		// disabled.
		applyNuclearDamage(serverLevel, explosionX, explosionY, explosionZ, validTarget);

		if (!serverLevel.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING))
			return;

		// Floor rather than a cast, so negative coordinates map to the lower block: -0.5 becomes
		// -1, not 0.
		final int blockCenterX = (int) Math.floor(explosionX);
		final int blockCenterY = (int) Math.floor(explosionY);
		final int blockCenterZ = (int) Math.floor(explosionZ);

		carveImmediateCrater(serverLevel, blockCenterX, blockCenterY, blockCenterZ);

		// La transformación térmica se procesa por lotes en ticks sucesivos y solo
		// afecta bloques dentro de un elipsoide de radio horizontal 46 y vertical 30.
		TerrainThermalTask thermalTask = new TerrainThermalTask(serverLevel, blockCenterX, blockCenterY, blockCenterZ);
		// The task keeps its own cursor, and the first batch runs one tick after the crater is
		// carved.
		ChainsawmanMod.queueServerWork(1, thermalTask::processBatch);
	}

	/**
	 * The target is excluded from the area loop by the entity != target filter, so a living target
	 * takes only primary damage. A non-living target takes neither kind.
	 */
	private static void applyNuclearDamage(ServerLevel level, double centerX, double centerY, double centerZ, Entity target) {
		if (target instanceof LivingEntity primaryTarget && primaryTarget.isAlive() && !primaryTarget.isRemoved()) {
			applyPrimaryNuclearDamage(level, primaryTarget);
		}

		// The box only prefilters candidates; the ellipsoid test below trims its corners.
		AABB damageArea = new AABB(
				centerX - DAMAGE_HORIZONTAL_RADIUS,
				centerY - DAMAGE_VERTICAL_RADIUS,
				centerZ - DAMAGE_HORIZONTAL_RADIUS,
				centerX + DAMAGE_HORIZONTAL_RADIUS,
				centerY + DAMAGE_VERTICAL_RADIUS,
				centerZ + DAMAGE_HORIZONTAL_RADIUS
		);

		for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, damageArea,
				entity -> entity.isAlive() && !entity.isRemoved() && entity != target)) {
			// The vertical offset is measured from mid-height, so tall entities are judged by
			// their body center, not their feet.
			double entityCenterY = living.getY() + living.getBbHeight() * 0.5D;

			double dx = living.getX() - centerX;
			double dy = entityCenterY - centerY;
			double dz = living.getZ() - centerZ;

			double normalizedDistance = normalizedEllipsoidDistance(
					dx, dy, dz, DAMAGE_HORIZONTAL_RADIUS, DAMAGE_VERTICAL_RADIUS);

			if (normalizedDistance > 1.0D)
				continue;

			normalizedDistance = clamp01(normalizedDistance);

			double damageMultiplier = Math.pow(1.0D - normalizedDistance, SECONDARY_DAMAGE_FALLOFF_POWER);
			float secondaryDamage = (float) (MAX_SECONDARY_EXPLOSION_DAMAGE * damageMultiplier);

			// This cuts off only the very rim: 14 × (1 − d)^0.7 drops to 0.05 only when d is above
			// about 0.9997.
			if (secondaryDamage <= 0.05F)
				continue;

			// An explosion source with no direct or causing entity.
			living.hurt(level.damageSources().explosion(null, null), secondaryDamage);
		}
	}

	private static void applyPrimaryNuclearDamage(ServerLevel level, LivingEntity living) {
		if (living instanceof Player player) {
			float currentHealth = player.getHealth();

			if (currentHealth > PLAYER_SURVIVE_HEALTH) {
				// Example: health 20 with 4 absorption gives 20 − 10 + 4 = 14, so absorption is
				// used up and health ends near 10 before any reduction applied by hurt.
				float damageAmount = currentHealth - PLAYER_SURVIVE_HEALTH + player.getAbsorptionAmount();

				if (damageAmount > 0.0F)
					player.hurt(level.damageSources().generic(), damageAmount);
			} else {
				// Covers players at 10 health or below.
				player.hurt(level.damageSources().generic(), PLAYER_KILL_DAMAGE);
			}

			return;
		}

		// Non-player primary targets take a flat 60.
		living.hurt(level.damageSources().generic(), PRIMARY_NON_PLAYER_DAMAGE);
	}

	/**
	 * Cráter inmediato:
	 *
	 * - Elimina el núcleo completamente.
	 * - Excava un cuenco hacia abajo y despeja espacio hacia arriba.
	 * - Radio, profundidad y altura se perturban con ruido suave.
	 */
	private static void carveImmediateCrater(ServerLevel level, int centerX, int centerY, int centerZ) {
		// The core is cleared in full, whatever the noise, before the bowl columns are scanned.
		carveCore(level, centerX, centerY, centerZ);

		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

		for (int dx = -CRATER_SCAN_RADIUS; dx <= CRATER_SCAN_RADIUS; dx++) {
			for (int dz = -CRATER_SCAN_RADIUS; dz <= CRATER_SCAN_RADIUS; dz++) {
				int worldX = centerX + dx;
				int worldZ = centerZ + dz;

				double horizontalDistance = Math.sqrt((double) dx * (double) dx + (double) dz * (double) dz);

				double radiusNoise = smoothNoise2D(worldX, worldZ, 8.0D, 731_294_781L);
				// hashNoise lies in [0, 1), and bilinear blending stays in that range, so the
				// multiplier is in [0.92, 1.08) and the local radius in [25.76, 30.24).
				double radiusMultiplier = 0.92D + radiusNoise * 0.16D;

				double localRadius = CRATER_HORIZONTAL_RADIUS * radiusMultiplier;

				if (horizontalDistance > localRadius)
					continue;

				double normalizedHorizontal = horizontalDistance / localRadius;

				// This is 1 at the center and 0 at the local rim; at half the radius it is 0.75.
				double bowlStrength = 1.0D - normalizedHorizontal * normalizedHorizontal;
				bowlStrength = clamp01(bowlStrength);

				double depthNoise = smoothNoise2D(worldX, worldZ, 11.0D, 821_734_901L);
				double depthMultiplier = 0.88D + depthNoise * 0.24D;

				// At the center, depth is 16 × [0.88, 1.12), so 14.08 to 17.92 blocks; at half the
				// radius, 0.75^0.72 ≈ 0.813 gives about 13 × multiplier.
				double depth = CRATER_DEPTH * Math.pow(bowlStrength, 0.72D) * depthMultiplier;

				double upperNoise = smoothNoise2D(worldX, worldZ, 9.0D, 348_219_765L);
				double upperMultiplier = 0.88D + upperNoise * 0.24D;

				// At the center, clearance is 10 × [0.88, 1.12), so 8.8 to 11.2 blocks above
				// centerY.
				double upwardClearance = CRATER_UPWARD_CLEARANCE * Math.pow(bowlStrength, 0.55D) * upperMultiplier;

				// Floor pushes the bottom down and ceil pushes the top up. At the rim, depth and
				// clearance are 0, so only the block at centerY is cleared.
				int minimumDy = (int) Math.floor(-depth);
				int maximumDy = (int) Math.ceil(upwardClearance);

				for (int dy = minimumDy; dy <= maximumDy; dy++) {
					vaporizeAt(level, pos, worldX, centerY + dy, worldZ);
				}
			}
		}
	}

	private static void carveCore(ServerLevel level, int centerX, int centerY, int centerZ) {
		// The loop bounds are rounded up to whole blocks; the ellipsoid test below keeps only
		// positions inside the true radii.
		int horizontalRadius = (int) Math.ceil(CORE_HORIZONTAL_RADIUS);
		int verticalRadius = (int) Math.ceil(CORE_VERTICAL_RADIUS);

		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

		for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
			for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
				for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
					double coreDistance = normalizedEllipsoidDistance(
							dx, dy, dz, CORE_HORIZONTAL_RADIUS, CORE_VERTICAL_RADIUS);

					if (coreDistance > 1.0D)
						continue;

					vaporizeAt(level, pos, centerX + dx, centerY + dy, centerZ + dz);
				}
			}
		}
	}

	/**
	 * Checks run in order: build height, loaded chunk, air, then protection. A position that fails
	 * any check is left unchanged.
	 */
	private static void vaporizeAt(ServerLevel level, BlockPos.MutableBlockPos pos, int x, int y, int z) {
		if (y < level.getMinBuildHeight() || y >= level.getMaxBuildHeight())
			return;

		pos.set(x, y, z);

		// Positions in chunks that are not loaded are skipped rather than read.
		if (!level.hasChunkAt(pos))
			return;

		BlockState state = level.getBlockState(pos);
		if (state.isAir())
			return;

		if (isProtectedBlock(level, pos, state))
			return;

		vaporizeBlock(level, pos);
	}

	/**
	 * Walks every offset in a box around the center across ticks, with X outermost and Z
	 * innermost. The cursor fields carry progress from one batch to the next.
	 */
	private static final class TerrainThermalTask {

		private final ServerLevel level;
		private final int centerX;
		private final int centerY;
		private final int centerZ;

		/**
		 * The cursor starts at the lowest corner of the box.
		 */
		private int offsetX = -THERMAL_HORIZONTAL_RADIUS;
		private int offsetY = -THERMAL_VERTICAL_RADIUS;
		private int offsetZ = -THERMAL_HORIZONTAL_RADIUS;

		private boolean finished = false;

		private TerrainThermalTask(ServerLevel level, int centerX, int centerY, int centerZ) {
			this.level = level;
			this.centerX = centerX;
			this.centerY = centerY;
			this.centerZ = centerZ;
		}

		private void processBatch() {
			if (finished)
				return;

			// The rule is checked again in each batch, so turning it off partway stops the
			// remaining work for good.
			if (!level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
				finished = true;
				return;
			}

			int processed = 0;
			BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

			while (!finished && processed < THERMAL_CHECKS_PER_BATCH) {
				processCurrentPosition(mutablePos, offsetX, offsetY, offsetZ);
				processed++;
				advanceCursor();
			}

			// Requeues itself until the cursor has passed the last X slice.
			if (!finished)
				ChainsawmanMod.queueServerWork(1, this::processBatch);
		}

		/**
		 * Example: at Z = 46, Z wraps to -46 and Y steps up; when Y also passes 30, it wraps to
		 * -30 and X steps up. The sweep ends once X passes 46.
		 */
		private void advanceCursor() {
			offsetZ++;

			if (offsetZ > THERMAL_HORIZONTAL_RADIUS) {
				offsetZ = -THERMAL_HORIZONTAL_RADIUS;
				offsetY++;
			}

			if (offsetY > THERMAL_VERTICAL_RADIUS) {
				offsetY = -THERMAL_VERTICAL_RADIUS;
				offsetX++;
			}

			if (offsetX > THERMAL_HORIZONTAL_RADIUS)
				finished = true;
		}

		private void processCurrentPosition(BlockPos.MutableBlockPos pos, int dx, int dy, int dz) {
			double thermalDistance = normalizedEllipsoidDistance(
					dx, dy, dz, THERMAL_HORIZONTAL_RADIUS, THERMAL_VERTICAL_RADIUS);

			// Box corners outside the ellipsoid still count toward the batch limit, but they
			// change nothing.
			if (thermalDistance > 1.0D)
				return;

			int worldX = centerX + dx;
			int worldY = centerY + dy;
			int worldZ = centerZ + dz;

			if (worldY < level.getMinBuildHeight() || worldY >= level.getMaxBuildHeight())
				return;

			pos.set(worldX, worldY, worldZ);

			if (!level.hasChunkAt(pos))
				return;

			BlockState state = level.getBlockState(pos);
			if (state.isAir())
				return;

			if (isProtectedBlock(level, pos, state))
				return;

			// nearCrater is a rough box test against the fixed crater constants rather than the
			// noisy radii: horizontal distance up to 33 and dy from -21 to 17.
			double horizontalDistance = Math.sqrt((double) dx * (double) dx + (double) dz * (double) dz);

			boolean nearCrater =
					horizontalDistance <= CRATER_HORIZONTAL_RADIUS + 5.0D
							&& dy >= -CRATER_DEPTH - 5.0D
							&& dy <= CRATER_UPWARD_CLEARANCE + 7.0D;

			applyThermalTransformation(level, pos, state, worldX, worldY, worldZ, thermalDistance, nearCrater);
		}
	}

	private static void applyThermalTransformation(
			ServerLevel level,
			BlockPos pos,
			BlockState state,
			int x,
			int y,
			int z,
			double thermalDistance,
			boolean nearCrater
	) {
		Block block = state.getBlock();

		// Heat is 1 at the center and falls to 0 at the ellipsoid surface.
		double heat = clamp01(1.0D - thermalDistance);
		double craterHeatBonus = nearCrater ? 0.22D : 0.0D;

		if (isNaturalStone(block)) {
			// Example: heat 0.5 gives 0.015 + 0.34 × 0.25 = 0.1, or 0.32 near the crater.
			double chance = 0.015D + 0.34D * Math.pow(heat, 2.0D) + craterHeatBonus;

			// Each material has its own salt, so the roll is fixed for a position but independent
			// between materials.
			if (rollThermalChance(x, y, z, 0x3E9L, chance))
				setBlock(level, pos, Blocks.MAGMA_BLOCK.defaultBlockState());

			return;
		}

		if (block == Blocks.SAND || block == Blocks.RED_SAND) {
			// Example: heat 0.5 gives 0.05 + 0.78 × 0.5^1.4 ≈ 0.346 before any crater bonus.
			double chance = 0.05D + 0.78D * Math.pow(heat, 1.4D) + craterHeatBonus;

			if (rollThermalChance(x, y, z, 0x7D2L, chance))
				setBlock(level, pos, Blocks.GLASS.defaultBlockState());

			return;
		}

		if (isSandstone(block)) {
			double chance = 0.025D + 0.48D * Math.pow(heat, 1.7D) + craterHeatBonus;

			if (rollThermalChance(x, y, z, 0xBBBL, chance))
				setBlock(level, pos, Blocks.MAGMA_BLOCK.defaultBlockState());

			return;
		}

		if (isSoil(block)) {
			double chance = 0.025D + 0.58D * Math.pow(heat, 1.6D) + craterHeatBonus;

			// Coarse dirt is not in isSoil, so a converted block would not match this branch
			// again.
			if (rollThermalChance(x, y, z, 0xFA4L, chance))
				setBlock(level, pos, Blocks.COARSE_DIRT.defaultBlockState());
		}
	}

	/**
	 * Any one test is enough: a block entity, a negative destroy speed, resistance of 1,200 or
	 * more, or the utility list.
	 */
	private static boolean isProtectedBlock(ServerLevel level, BlockPos pos, BlockState state) {
		// Los bloques con BlockEntity (cofres, hornos y otros contenedores) quedan protegidos.
		if (level.getBlockEntity(pos) != null)
			return true;

		Block block = state.getBlock();

		// Bedrock, barreras y bloques indestructibles quedan protegidos.
		if (state.getDestroySpeed(level, pos) < 0.0F)
			return true;

		// No se protege por forma ni por opacidad: vallas, paredes, losas, etc.
		// pueden destruirse; solo cuenta la resistencia extrema.
		if (block.getExplosionResistance() >= PROTECTED_EXPLOSION_RESISTANCE)
			return true;

		return isProtectedUtilityBlock(block);
	}

	private static boolean isProtectedUtilityBlock(Block block) {
		// Bloques de utilidad frecuentes no cubiertos por BlockEntity
		// ni por resistencia extrema.
		return block == Blocks.CRAFTING_TABLE
				|| block == Blocks.STONECUTTER
				|| block == Blocks.SMITHING_TABLE
				|| block == Blocks.CARTOGRAPHY_TABLE
				|| block == Blocks.FLETCHING_TABLE
				|| block == Blocks.LOOM
				|| block == Blocks.GRINDSTONE
				|| block == Blocks.ANVIL
				|| block == Blocks.CHIPPED_ANVIL
				|| block == Blocks.DAMAGED_ANVIL
				|| block == Blocks.RESPAWN_ANCHOR;
	}

	private static boolean isNaturalStone(Block block) {
		return block == Blocks.STONE
				|| block == Blocks.COBBLESTONE
				|| block == Blocks.MOSSY_COBBLESTONE
				|| block == Blocks.GRANITE
				|| block == Blocks.DIORITE
				|| block == Blocks.ANDESITE
				|| block == Blocks.DEEPSLATE
				|| block == Blocks.COBBLED_DEEPSLATE
				|| block == Blocks.TUFF
				|| block == Blocks.CALCITE
				|| block == Blocks.BASALT
				|| block == Blocks.SMOOTH_BASALT
				|| block == Blocks.BLACKSTONE;
	}

	private static boolean isSandstone(Block block) {
		return block == Blocks.SANDSTONE
				|| block == Blocks.CHISELED_SANDSTONE
				|| block == Blocks.CUT_SANDSTONE
				|| block == Blocks.SMOOTH_SANDSTONE
				|| block == Blocks.RED_SANDSTONE
				|| block == Blocks.CHISELED_RED_SANDSTONE
				|| block == Blocks.CUT_RED_SANDSTONE
				|| block == Blocks.SMOOTH_RED_SANDSTONE;
	}

	private static boolean isSoil(Block block) {
		return block == Blocks.DIRT
				|| block == Blocks.GRASS_BLOCK
				|| block == Blocks.PODZOL
				|| block == Blocks.MYCELIUM
				|| block == Blocks.ROOTED_DIRT
				|| block == Blocks.DIRT_PATH;
	}

	/**
	 * Sets air with client-only updates, so no drops or neighbour reactions follow.
	 */
	private static void vaporizeBlock(ServerLevel level, BlockPos pos) {
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), FAST_BLOCK_UPDATE_FLAGS);
	}

	private static void setBlock(ServerLevel level, BlockPos pos, BlockState state) {
		level.setBlock(pos, state, FAST_BLOCK_UPDATE_FLAGS);
	}

	/**
	 * Scales each axis by its radius, so 1 lies on the ellipsoid surface: with radii 7 and 6, both
	 * (7, 0, 0) and (0, 6, 0) give exactly 1.
	 */
	private static double normalizedEllipsoidDistance(
			double dx,
			double dy,
			double dz,
			double horizontalRadius,
			double verticalRadius
	) {
		double nx = dx / horizontalRadius;
		double ny = dy / verticalRadius;
		double nz = dz / horizontalRadius;
		return Math.sqrt(nx * nx + ny * ny + nz * nz);
	}

	/**
	 * Bilinear smooth noise: interpolate between 4 hashed corners.
	 */
	private static double smoothNoise2D(int x, int z, double scale, long salt) {
		// Scale is the lattice spacing: with 8, hashed corner values sit every 8 blocks and the
		// blocks between them are blended.
		double scaledX = x / scale;
		double scaledZ = z / scale;

		// Floor keeps cells correct for negative coordinates.
		int x0 = (int) Math.floor(scaledX);
		int z0 = (int) Math.floor(scaledZ);
		int x1 = x0 + 1;
		int z1 = z0 + 1;

		double tx = scaledX - x0;
		double tz = scaledZ - z0;

		// Smoothstep: 3t² - 2t³ para suavizar el borde.
		tx = tx * tx * (3.0D - 2.0D * tx);
		tz = tz * tz * (3.0D - 2.0D * tz);

		// y is fixed at 0, so this noise varies only across X and Z.
		double n00 = hashNoise(x0, 0, z0, salt);
		double n10 = hashNoise(x1, 0, z0, salt);
		double n01 = hashNoise(x0, 0, z1, salt);
		double n11 = hashNoise(x1, 0, z1, salt);

		double nx0 = lerp(n00, n10, tx);
		double nx1 = lerp(n01, n11, tx);

		return lerp(nx0, nx1, tz);
	}

	/**
	 * Multiplying each coordinate by its own constant and mixing with xor-shift and multiply steps
	 * spreads the input bits across the whole word before it is reduced to a fraction.
	 */
	private static double hashNoise(int x, int y, int z, long salt) {
		long hash = salt;
		hash ^= ((long) x) * 341873128712L;
		hash ^= ((long) y) * 132897987541L;
		hash ^= ((long) z) * 42317861L;

		hash ^= hash >>> 33;
		hash *= 0xFF51_AFD7_ED55_8CCDL;
		hash ^= hash >>> 33;
		hash *= 0xC4CE_B9FE_1A85_EC53L;
		hash ^= hash >>> 33;

		// Keeping the low 53 bits and dividing by 2^53 gives a value in [0, 1) that a double
		// represents exactly.
		long positive = hash & ((1L << 53) - 1L);
		return positive / (double) (1L << 53);
	}

	private static boolean rollThermalChance(int x, int y, int z, long salt, double chance) {
		// The hash lies in [0, 1), so a clamped chance of 1 always passes and a chance of 0 never
		// does.
		return hashNoise(x, y, z, salt) < clamp01(chance);
	}

	private static double lerp(double a, double b, double value) {
		// A value of 0 yields a and 1 yields b; values in between blend linearly.
		return a + (b - a) * value;
	}

	private static double clamp01(double value) {
		if (value < 0.0D)
			return 0.0D;
		if (value > 1.0D)
			return 1.0D;
		return value;
	}
}
