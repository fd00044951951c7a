/*
 * Detonates an entity. It bursts particles at the entity's position and plays two custom explosion
 * sounds at the given point. Then it damages every entity nearby and sets the living ones alight.
 * When mobGriefing is on and the level is a server level, it carves a noisy crater around the
 * floor of x, y, z, scatters magma through stone-like blocks and cuts radial cracks. Unless the
 * method returned early, the entity is then discarded on the server.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class ExplosionheadbombProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double damage = 0;
		double distance = 0;
		// Particles centre on the entity's own position, while the sounds and the crater use the
		// x, y, z arguments, so the two can differ.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.EXPLOSION, entity.getX(), (entity.getY()), entity.getZ(), 250, 2.5, 4, 2.5, 0);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.LAVA, entity.getX(), (entity.getY()), entity.getZ(), 250, 2, 2, 2, 1);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, entity.getX(), (entity.getY()), entity.getZ(), 250, 2, 2, 2, 0.2);
		// Sounds and the damage pass run only when the world is not client-side.
		if (!world.isClientSide()) {
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z),
							BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 1, 1);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")),
							SoundSource.NEUTRAL, 1, 1, false);
				}
			}
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z),
							BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode2")), SoundSource.NEUTRAL, 1, 1);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode2")),
							SoundSource.NEUTRAL, 1, 1, false);
				}
			}
			// Entities within 7 blocks, nearest first
			Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
			// The box is a cube reaching 7 blocks each way, so its corners lie about 12.1 blocks
			// out, and the 9-block check below trims it. Sorting by squared distance hurts nearer
			// entities first. Every Entity type matches, so non-living entities are damaged too.
			for (Entity entityiterator : world.getEntitiesOfClass(Entity.class,
					new AABB(_center, _center).inflate(7), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center)))
					.toList()) {
				// Skip the throwable itself
				if (entityiterator == entity) {
					continue;
				}
				// Skip entities that already have Bomb Hybrid effect
				if (entityiterator instanceof LivingEntity livingEntity && livingEntity.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID)) {
					continue;
				}
				// Damage falls off with distance, never below 5
				distance = new Vec3(entity.getX(), entity.getY(), entity.getZ())
						.distanceTo(new Vec3(entityiterator.getX(), entityiterator.getY(), entityiterator.getZ()));
				double killRadius = 9.0;
				// Worked example: at distance 3, 22 × (1 − 3/6) = 11, and at 4.5 it is 5.5. From
				// about 4.64 out to 9 the formula gives less than 5 (0 at 6, negative beyond), so
				// the floor of 5 applies.
				if (distance <= killRadius) {
					damage = 22.0 * (1 - distance / 6.0);
					if (damage < 5) {
						damage = 5;
					}
					// The damage type is looked up by key, and holderOrThrow throws if that key is
					// not registered.
					entityiterator.hurt(new DamageSource(world.holderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("chainsawman:headexplode")))),
							(float) damage);
					// Burn effect on LivingEntities
					if (entityiterator instanceof LivingEntity) {
						// Fire lasts 3 seconds, and non-living entities are hurt but not ignited.
						entityiterator.igniteForSeconds(3);
					}
				}
			}
		}
		// The crater is built only when the mobGriefing rule reads true.
		if (world.getLevelData().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) == true) {
			if (!(world instanceof ServerLevel serverLevel))
				return;
			// A fresh Random per call varies each crater, while the sine and cosine noise below
			// depends only on block position.
			final Random random = new Random();
			// Math.floor rounds negative coordinates down (−0.5 gives −1), where a plain cast
			// would give 0.
			final int cx = (int) Math.floor(x);
			final int cy = (int) Math.floor(y);
			final int cz = (int) Math.floor(z);
			// Irregular crater, wider than it is deep.
			final int radius = 7;
			final int depth = 4;
			final int upwardDamage = 3;
			final double irregularity = 0.75;
			// Volume 4, with pitch picked between 0.85 and 1.1.
			serverLevel.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0f, 0.85f + random.nextFloat() * 0.25f);
			serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.4, z, 1, 0, 0, 0, 0);
			serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.5, z, 45, 2.3, 1.2, 2.3, 0.06);
			serverLevel.sendParticles(ParticleTypes.LAVA, x, y + 0.2, z, 18, 2.0, 0.7, 2.0, 0.15);
			// The scan extends two blocks past each radius: dx and dz run −9..9 and dy −6..5, so
			// 19 × 12 × 19 = 4,332 positions are read.
			for (int dx = -radius - 2; dx <= radius + 2; dx++) {
				for (int dy = -depth - 2; dy <= upwardDamage + 2; dy++) {
					for (int dz = -radius - 2; dz <= radius + 2; dz++) {
						int bx = cx + dx;
						int by = cy + dy;
						int bz = cz + dz;
						BlockPos pos = new BlockPos(bx, by, bz);
						BlockState state = serverLevel.getBlockState(pos);
						Block block = state.getBlock();
						// Protected blocks and air are skipped before any roll, so they are never
						// replaced.
						if (block == Blocks.BEDROCK || block == Blocks.BARRIER || block == Blocks.COMMAND_BLOCK || block == Blocks.CHAIN_COMMAND_BLOCK
								|| block == Blocks.REPEATING_COMMAND_BLOCK || block == Blocks.END_PORTAL_FRAME || block == Blocks.END_PORTAL || state.isAir())
							continue;
						// Squashed spherical distance, roughened by noise below.
						double nx = (double) dx / radius;
						// Offsets below centre are scaled by depth 4 and those above by 3, and the
						// 1.35 weight shortens vertical reach further. Example: a block 2 below
						// centre gives ny = −0.5 and dist = √(0.25 × 1.35) ≈ 0.58.
						double ny = dy < 0 ? (double) dy / depth : (double) dy / upwardDamage;
						double nz = (double) dz / radius;
						double dist = Math.sqrt(nx * nx + ny * ny * 1.35 + nz * nz);
						// The sine term adds up to ±0.18, the cosine ±0.15 and the random part
						// ±0.375, so d can stray from dist by about 0.705.
						double noise = Math.sin(bx * 0.73 + bz * 0.41) * 0.18 + Math.cos(bz * 0.57 - by * 0.33) * 0.15 + (random.nextDouble() - 0.5) * irregularity;
						double d = dist + noise;
						// Core removal: any d ≤ 0.45 is always cleared, and at d = 0.6 leaveChance
						// is 0.15, so the block is cleared with probability 0.85.
						if (d < 0.78) {
							// Core: mostly destroyed, but not perfect, so the crater keeps real holes.
							double leaveChance = Math.max(0.0, d - 0.45);
							// Flag 3 notifies neighbours and sends the change to clients.
							if (random.nextDouble() < (1.0 - leaveChance))
								serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
						} else if (d < 1.08) {
							// Shell band 0.78–1.08: stone-like blocks become magma at 38%. A block
							// not turned to magma gets a second, independent 18% roll to become
							// air, but only from one block below centre upward.
							boolean stoneLike = block == Blocks.STONE || block == Blocks.GRANITE || block == Blocks.DIORITE || block == Blocks.COBBLESTONE;
							if (stoneLike && random.nextDouble() < 0.38)
								serverLevel.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
							else if (random.nextDouble() < 0.18 && dy >= -1)
								serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
						} else if (d < 1.25) {
							// Outer band 1.08–1.25 only adds magma, at 12% per stone-like block.
							// From 1.25 upward, d leaves blocks untouched.
							boolean stoneLike = block == Blocks.STONE || block == Blocks.GRANITE || block == Blocks.DIORITE || block == Blocks.COBBLESTONE;
							if (stoneLike && random.nextDouble() < 0.12)
								serverLevel.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
						}
					}
				}
			}
			// A few jagged cracks/holes so the terrain deformation feels blocky/natural instead of perfectly spherical.
			int cracks = 7 + random.nextInt(5);
			// nextInt(5) yields 0–4, giving 7 to 11 cracks.
			for (int i = 0; i < cracks; i++) {
				double angle = random.nextDouble() * Math.PI * 2.0;
				// Length is 7 × (0.55..1.2) = 3.85..8.4, so the step loop runs 3 to 8 times.
				double len = radius * (0.55 + random.nextDouble() * 0.65);
				for (int step = 1; step < len; step++) {
					int bx = cx + (int) Math.round(Math.cos(angle) * step);
					int bz = cz + (int) Math.round(Math.sin(angle) * step);
					// Each step lands on the centre layer or the one below it.
					int by = cy - random.nextInt(2);
					BlockPos pos = new BlockPos(bx, by, bz);
					BlockState state = serverLevel.getBlockState(pos);
					Block block = state.getBlock();
					// The same blocks as in the crater pass are protected here.
					if (block == Blocks.BEDROCK || block == Blocks.BARRIER || block == Blocks.COMMAND_BLOCK || block == Blocks.CHAIN_COMMAND_BLOCK
							|| block == Blocks.REPEATING_COMMAND_BLOCK || block == Blocks.END_PORTAL_FRAME || block == Blocks.END_PORTAL || state.isAir())
						continue;
					boolean stoneLike = block == Blocks.STONE || block == Blocks.GRANITE || block == Blocks.DIORITE || block == Blocks.COBBLESTONE;
					// 35% become air, and otherwise stone-like blocks turn to magma at 55%.
					// Positions already emptied by the crater or an earlier crack are skipped
					// above.
					if (random.nextDouble() < 0.35)
						serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
					else if (stoneLike && random.nextDouble() < 0.55)
						serverLevel.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
				}
			}
			serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.2, z, 25, 3.0, 0.5, 3.0, 0.025);
		}
		// The discard is reached only when the mobGriefing rule is false or the level is a server
		// level.
		if (!entity.level().isClientSide())
			entity.discard();
	}
}
