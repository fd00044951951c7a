/*
 * Handles a projectile striking a block. When mobGriefing is on, it carves an irregular crater by
 * scanning a box around the impact, scoring each block by noisy ellipsoid distance, and turning it
 * into air or magma by band; it then cuts random radial cracks. Afterwards it plays two sounds and
 * emits explosion particles chosen by the entity's bloodbar and the projectile's colortype.
 * Finally it damages every living entity in a box around the impact except entity. A fresh Random
 * per call makes each crater different.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BangProjectileProjectileHitsBlockProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity immediatesourceentity) {
        if (entity == null || immediatesourceentity == null)
            return;

        // === EXPLOSÃO ===
        if (world.getLevelData().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            // With mobGriefing on but a non-server world, this returns from the whole method, so
            // the later sounds, particles and damage are skipped too.
            if (!(world instanceof ServerLevel level))
                return;

            final Random random = new Random();

            // Math.floor rather than a plain cast gives the containing block for negative
            // coordinates, e.g. -2.3 maps to -3, not -2.
            final int cx = (int) Math.floor(x);
            final int cy = (int) Math.floor(y);
            final int cz = (int) Math.floor(z);

            // These divisors normalise offsets: a horizontal offset of 7, a downward offset of 4
            // or an upward offset of 3 each scores 1.0 on its own axis.
            final int baseRadius = 7;
            final int baseDepth = 4;
            final int baseUpward = 3;

            // Scales the random noise term to the range -0.375 to +0.375.
            final double irregularity = 0.75;

            // som do impacto
            level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 0.85F + random.nextFloat() * 0.25F);

            // partículas iniciais do impacto
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.4, z, 1, 0, 0, 0, 0);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.5, z, 45, 2.3, 1.2, 2.3, 0.06);
            level.sendParticles(ParticleTypes.LAVA, x, y + 0.2, z, 18, 2.0, 0.7, 2.0, 0.15);

            // The box reaches two blocks past each radius so that negative noise can pull outer
            // blocks into the crater: dx and dz run -9..9 and dy runs -6..5, giving 19×12×19 =
            // 4332 positions.
            for (int dx = -(baseRadius + 2); dx <= baseRadius + 2; dx++) {
                for (int dy = -(baseDepth + 2); dy <= baseUpward + 2; dy++) {
                    for (int dz = -(baseRadius + 2); dz <= baseRadius + 2; dz++) {
                        int bx = cx + dx;
                        int by = cy + dy;
                        int bz = cz + dz;

                        BlockPos pos = new BlockPos(bx, by, bz);
                        BlockState state = level.getBlockState(pos);
                        Block block = state.getBlock();

                        // Protected blocks and air are skipped before any random draw, so they
                        // never change.
                        if (block == Blocks.BEDROCK || block == Blocks.BARRIER || block == Blocks.COMMAND_BLOCK
                                || block == Blocks.CHAIN_COMMAND_BLOCK || block == Blocks.REPEATING_COMMAND_BLOCK
                                || block == Blocks.END_PORTAL_FRAME || block == Blocks.END_PORTAL || state.isAir()) {
                            continue;
                        }

                        // distância normalizada num elipsoide, com ruído irregular
                        double nx = (double) dx / baseRadius;
                        double ny;
                        // Different divisors above and below make the crater deeper than it is
                        // tall; dy = -4 and dy = 3 both give |ny| = 1.
                        if (dy < 0) {
                            ny = (double) dy / baseDepth;
                        } else {
                            ny = (double) dy / baseUpward;
                        }
                        double nz = (double) dz / baseRadius;

                        // The 1.35 weight flattens the shape vertically. dx = 7 alone gives dist
                        // 1.0, while dy = -4 alone gives sqrt(1.35) ≈ 1.16.
                        double dist = Math.sqrt(nx * nx + ny * ny * 1.35 + nz * nz);

                        // The sin and cos terms vary with position (together within ±0.33), and
                        // the random term adds ±0.375. A block at dist 1.0 can therefore score
                        // anywhere from about 0.295 to 1.705.
                        double noise = Math.sin(bx * 0.73 + bz * 0.41) * 0.18
                                + Math.cos(bz * 0.57 - by * 0.33) * 0.15
                                + (random.nextDouble() - 0.5) * irregularity;

                        double shapedDistance = dist + noise;

                        // There are three bands: below 0.78 is mostly removed, 0.78–1.08 becomes
                        // magma or some air, 1.08–1.25 gets occasional magma, and anything beyond
                        // is left alone.
                        if (shapedDistance < 0.78) {
                            // núcleo da explosão, blocos removidos
                            double edgeChance = 1.0 - Math.max(0.0, shapedDistance - 0.45);

                            // edgeChance stays 1.0 up to a shaped distance of 0.45, then falls
                            // linearly. At 0.7 the removal chance is 75%, and at 0.78 it is about
                            // 67%.
                            if (random.nextDouble() < edgeChance) {
                                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                            }

                        } else if (shapedDistance < 1.08) {
                            // região intermediária, parte vira magma
                            boolean canBecomeMagma = block == Blocks.STONE || block == Blocks.GRANITE
                                    || block == Blocks.DIORITE || block == Blocks.COBBLESTONE;

                            // Stone, granite, diorite and cobblestone turn to magma 38% of the
                            // time. Otherwise a fresh draw removes the block 18% of the time, but
                            // only at dy ≥ -1, so the deeper part of this band is not hollowed.
                            if (canBecomeMagma && random.nextDouble() < 0.38) {
                                level.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                            } else if (random.nextDouble() < 0.18 && dy >= -1) {
                                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                            }

                        } else if (shapedDistance < 1.25) {
                            // borda externa, apenas superficialmente alterada
                            boolean canBecomeMagma = block == Blocks.STONE || block == Blocks.GRANITE
                                    || block == Blocks.DIORITE || block == Blocks.COBBLESTONE;

                            // In the outer band only the four stone types change, and only 12% of
                            // the time.
                            if (canBecomeMagma && random.nextDouble() < 0.12) {
                                level.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                            }
                        }
                    }
                }
            }

            // fendas radiais de ar e magma
            int cracks = 7 + random.nextInt(5);
            // nextInt(5) yields 0..4, so each impact cuts 7 to 11 cracks.
            for (int i = 0; i < cracks; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                // Length falls between 3.85 and 8.4. The step loop runs while step < length,
                // giving 3 to 8 steps; for example, length 5.2 visits steps 1 through 5.
                double length = baseRadius * (0.55 + random.nextDouble() * 0.65);

                for (int step = 1; step < length; step++) {
                    // Rounding the cosine and sine offsets walks a straight ray across the grid.
                    // Starting at step 1 leaves the centre column untouched by cracks.
                    int bx = cx + (int) Math.round(Math.cos(angle) * step);
                    int bz = cz + (int) Math.round(Math.sin(angle) * step);
                    // Each step picks y = cy or cy - 1, so cracks wander one block vertically.
                    int by = cy - random.nextInt(2);

                    BlockPos crackPos = new BlockPos(bx, by, bz);
                    BlockState crackState = level.getBlockState(crackPos);
                    Block crackBlock = crackState.getBlock();

                    // The same blocks as in the crater loop are never changed.
                    if (crackBlock == Blocks.BEDROCK || crackBlock == Blocks.BARRIER || crackBlock == Blocks.COMMAND_BLOCK
                            || crackBlock == Blocks.CHAIN_COMMAND_BLOCK || crackBlock == Blocks.REPEATING_COMMAND_BLOCK
                            || crackBlock == Blocks.END_PORTAL_FRAME || crackBlock == Blocks.END_PORTAL || crackState.isAir()) {
                        continue;
                    }

                    boolean canBecomeMagma = crackBlock == Blocks.STONE || crackBlock == Blocks.GRANITE
                            || crackBlock == Blocks.DIORITE || crackBlock == Blocks.COBBLESTONE;

                    // Any crack block becomes air 35% of the time. Otherwise the four stone types
                    // become magma 55% of the time, about 36% overall.
                    if (random.nextDouble() < 0.35) {
                        level.setBlock(crackPos, Blocks.AIR.defaultBlockState(), 3);
                    } else if (canBecomeMagma && random.nextDouble() < 0.55) {
                        level.setBlock(crackPos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                    }
                }
            }

            // partículas de calor/fumaça adicionais
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.2, z, 25, 3.0, 0.5, 3.0, 0.025);
        }

        // === SONS ===
        if (world instanceof Level _level) {
            // On the server, playSound with a null player sends the sound to all nearby players;
            // on the client, playLocalSound plays only there. explode1 plays at volume 3 and
            // explode2 at volume 2.
            if (!_level.isClientSide()) {
                _level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 3, 1);
            } else {
                _level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")), SoundSource.NEUTRAL, 3, 1, false);
            }
        }
        if (world instanceof Level _level) {
            if (!_level.isClientSide()) {
                _level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode2")), SoundSource.NEUTRAL, 2, 1);
            } else {
                _level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode2")), SoundSource.NEUTRAL, 2, 1, false);
            }
        }
        // bloodbar is read from entity's PLAYER_VARIABLES data. At 70 or above, the projectile's
        // persistent colortype picks the burst: 1 blue, 2 green, 3 pink, 4 vanilla explosion plus
        // lava. Any other value emits no burst here.
        if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar >= 70) {
            if (immediatesourceentity.getPersistentData().getDouble("colortype") == 1) {
                if (world instanceof ServerLevel _level)
                    _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.BLUE_EXPLOSION.get()), x, y, z, 200, 4, 6, 4, 0);
            } else if (immediatesourceentity.getPersistentData().getDouble("colortype") == 2) {
                if (world instanceof ServerLevel _level)
                    _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.GREEN_EXPLOSION.get()), x, y, z, 200, 4, 6, 4, 0);
            } else if (immediatesourceentity.getPersistentData().getDouble("colortype") == 3) {
                if (world instanceof ServerLevel _level)
                    _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.PINK_EXPLOSION.get()), x, y, z, 200, 4, 6, 4, 0);
            } else if (immediatesourceentity.getPersistentData().getDouble("colortype") == 4) {
                if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 200, 4, 6, 4, 0);
                if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.LAVA, x, y, z, 50, 1.5, 1.5, 1.5, 1);
            }
        } else {
            // Below 70, the vanilla explosion and lava burst is always used, whatever the
            // colortype.
            if (world instanceof ServerLevel _level)
                _level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 200, 4, 6, 4, 0);
            if (world instanceof ServerLevel _level)
                _level.sendParticles(ParticleTypes.LAVA, x, y, z, 50, 1.5, 1.5, 1.5, 1);
        }

        // This smoke runs whether or not mobGriefing is on.
        if (world instanceof ServerLevel _level)
            _level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 200, 4, 6, 4, 1);
        {
            final Vec3 _center = new Vec3(x, y, z);
            // Inflating a zero-size box by 8 gives a 16-block cube, not a sphere, so corners reach
            // about 13.9 blocks (8√3). Results are sorted nearest first, so hits land in that
            // order.
            List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(8), e -> true).stream().sorted(Comparator.comparingDouble(_np -> _np.distanceToSqr(_center))).toList();
            for (Entity entityiterator : _entfound) {
                // entity itself and non-living entities are skipped. Each other entity takes 7
                // explosion-type damage from a source with no causing entity.
                if (entityiterator != entity && entityiterator instanceof LivingEntity) {
                    entityiterator.hurt(new DamageSource(world.holderOrThrow(DamageTypes.EXPLOSION)), 7);
                }
            }
        }
    }
}
