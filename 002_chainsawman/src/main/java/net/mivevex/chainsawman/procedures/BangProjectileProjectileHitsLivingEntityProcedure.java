/*
 * Resolves a projectile hit on an entity. If the target's csm_devil is 2 and it is transformed,
 * the projectile is removed on the server. If csm_devil is anything other than 2, the hit plays a
 * command-driven sound on the target and adds nausea. It then deals explosion damage to the target
 * and to nearby living entities. With mob griefing on, it also carves a randomized crater with
 * magma and cracks. Finally it plays two custom sounds and sends explosion particles, picked by
 * the shooter's bloodbar and the projectile's stored colortype.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

/**
 * Holds no state; every call works only from its arguments and the world.
 */
public class BangProjectileProjectileHitsLivingEntityProcedure {

    /**
     * The entity is the one that was hit. The immediatesourceentity is the direct cause in every
     * DamageSource and is the one discarded. The sourceentity is the responsible entity, and its
     * bloodbar picks the particle style.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity immediatesourceentity, Entity sourceentity) {
        // All three entities are read later without further null checks, so a missing one makes
        // the whole hit a no-op.
        if (entity == null || immediatesourceentity == null || sourceentity == null)
            return;

        // =========================================================================
        // ✅ Si el objetivo tiene Devil(2.0) y está transformado, se destruye el proyectil.
        // =========================================================================
        if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 2
                && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {

            // Removal is done only where the level is not client-side; on a client the branch does
            // nothing.
            if (!immediatesourceentity.level().isClientSide()) {
                immediatesourceentity.discard();
            }

            // =========================================================================
            // ✅ Caso contrario:
            //    Si el objetivo NO tiene devil==2, hago el sonido, hago daño y demás
            // =========================================================================
        } else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil != 2) {

            // A target with csm_devil 2 that is not transformed matches neither branch, so the hit
            // causes no damage, sound or particles for it.
            Entity targetEntity = entity;

            // Reproducimos sonido (solo servidor)
            if (!targetEntity.level().isClientSide() && targetEntity.getServer() != null) {
                // The command source sits at the target with permission level 4 and the target as
                // its entity. So @s and ~ ~ ~ resolve to the target, and the sound plays at its
                // position with volume 1, pitch 1 and minimum volume 1.
                targetEntity.getServer().getCommands().performPrefixedCommand(
                        new CommandSourceStack(CommandSource.NULL, targetEntity.position(),
                                targetEntity.getRotationVector(),
                                (targetEntity.level() instanceof ServerLevel _level ? _level : null),
                                4, targetEntity.getName().getString(),
                                targetEntity.getDisplayName(), targetEntity.level().getServer(), targetEntity),
                        "/playsound chainsawman:explosiondeaf neutral @s ~ ~ ~ 1 1 1");
            }

            // Efecto confusión
            if (entity instanceof LivingEntity _livingEntity
                    && !_livingEntity.level().isClientSide()) {
                // Lasts 100 ticks (5 seconds at 20 ticks per second) at amplifier 1, which is
                // level II. It is marked ambient and shows no particles.
                _livingEntity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 1, true, false));
            }

            // Daño principal
            entity.hurt(
                    new DamageSource(world.holderOrThrow(DamageTypes.EXPLOSION), immediatesourceentity, sourceentity),
                    10.0F
            );

            // Daño en área alrededor
            Vec3 center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
            // A zero-size box at the target, inflated by 6 on every side, gives a 12×12×12 cube
            // rather than a sphere. A corner entity can be about 10.4 blocks away. Sorting by
            // squared distance only orders the damage calls nearest first.
            for (Entity entityiterator : world.getEntitiesOfClass(Entity.class, new AABB(center, center).inflate(6), e -> true)
                    .stream()
                    .sorted(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(center)))
                    .toList()) {

                // The target is excluded because it already took the 10-point hit, and the shooter
                // is excluded. Non-living entities in the box, such as items, are skipped.
                if (entityiterator != entity && entityiterator != sourceentity && entityiterator instanceof LivingEntity) {
                    entityiterator.hurt(
                            new DamageSource(world.holderOrThrow(DamageTypes.EXPLOSION), immediatesourceentity, sourceentity),
                            8.5F
                    );
                }
            }

            // -------------------------
            // Mega crater irregular / organic magma impact
            // -------------------------
            if (world.getLevelData().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
                // Outside a server level nothing further happens, not even the sounds and particles below
                if (!(world instanceof ServerLevel _level))
                    return;

                // Fresh randomness each explosion for "organic" variation
                java.util.Random rnd = new java.util.Random();

                // Core params (tune these to taste)
                int baseRadius = 7; // horizontal crater radius
                // baseDepth scales distances for blocks below cy and dropDepth for blocks above,
                // so the crater reaches 4 blocks down and 3 up before noise.
                int baseDepth = 4; // depth below the center
                int dropDepth = 3; // extent above the center
                double noiseStrength = 0.75; // irregularity multiplier
                // Math.floor keeps negative coordinates on the correct block: x = -0.5 gives -1,
                // where a plain int cast would give 0.
                int cx = (int) Math.floor(x);
                int cy = (int) Math.floor(y);
                int cz = (int) Math.floor(z);

                // play a heavy explosive sound + strong particles to dramatize
                _level.playSound(null, x, y, z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE, net.minecraft.sounds.SoundSource.BLOCKS, 4.0f, 0.85f + (rnd.nextFloat() * 0.25f));
                // In each sendParticles call the arguments after the position are count, spread on
                // x, y and z, then speed.
                _level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.4, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                _level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.5, z, 45, 2.3D, 1.2D, 2.3D, 0.06D);
                _level.sendParticles(ParticleTypes.LAVA, x, y + 0.2, z, 18, 2.0D, 0.7D, 2.0D, 0.15D);

                // Iterate box around center and carve an organic crater with rim magma
                int xMin = cx - baseRadius - 2;
                // Each bound adds 2 beyond the nominal radii, because negative noise can pull
                // blocks past the radius under the thresholds. With the values above the box is
                // 19×12×19, or 4332 positions per explosion.
                int xMax = cx + baseRadius + 2;
                int yMin = cy - baseDepth - 2;
                int yMax = cy + dropDepth + 2;
                int zMin = cz - baseRadius - 2;
                int zMax = cz + baseRadius + 2;

                // Each position is read and may be replaced at once. Later positions see the
                // blocks already changed, but each decision uses only that block's own state.
                for (int bx = xMin; bx <= xMax; ++bx) {
                    for (int by = yMin; by <= yMax; ++by) {
                        for (int bz = zMin; bz <= zMax; ++bz) {
                            BlockPos pos = new BlockPos(bx, by, bz);
                            BlockState st = _level.getBlockState(pos);
                            Block blk = st.getBlock();

                            // Skip unbreakable or important blocks
                            if (blk == Blocks.BEDROCK || blk == Blocks.BARRIER || blk == Blocks.COMMAND_BLOCK || blk == Blocks.CHAIN_COMMAND_BLOCK || blk == Blocks.REPEATING_COMMAND_BLOCK || blk == Blocks.END_PORTAL_FRAME || blk == Blocks.END_PORTAL)
                                continue;

                            // Skip air
                            if (st.isAir())
                                continue;

                            // Compute a pseudo-noisy distance from the center using an ellipsoid-like profile
                            double dx = (double) (bx - cx) / baseRadius;
                            // compress vertical axis so crater is flatter
                            double dy = (by < cy) ? (double) (by - cy) / baseDepth : (double) (by - cy) / dropDepth;
                            // A worked case on normalized axes: the block at (cx+7, cy, cz) gives
                            // dx = 1 and dy = dz = 0, so euclid is 1.
                            double dz = (double) (bz - cz) / baseRadius;

                            // Weighting dy² by 1.35 shortens vertical reach. The block 4 below
                            // center (dy = -1) or 3 above (dy = 1) gives sqrt(1.35), about 1.16,
                            // not 1.
                            double euclid = Math.sqrt(dx * dx + dy * dy * 1.35 + dz * dz);

                            // Add deterministic-ish noise using position + random jitter
                            double posNoise = (Math.sin((bx * 0.73 + bz * 0.41)) * 0.18) + (Math.cos((bz * 0.57 - by * 0.33)) * 0.15) + ((rnd.nextDouble() - 0.5) * noiseStrength);

                            // posNoise lies roughly within ±0.705: ±0.18 from the sine, ±0.15 from
                            // the cosine and up to ±0.375 random. The thresholds split the result
                            // into a core below 0.78, a ring to 1.08 and a rim to 1.25, with
                            // nothing changed beyond that. In the core, blocks at 0.45 or less are
                            // always cleared, while one at 0.70 is cleared with chance 0.75.
                            double distanceWithNoise = euclid + posNoise;

                            // Core behaviors:
                            // - inner core: turn to air
                            // - middle ring: turn some blocks into magma block (i.e., melted ground)
                            // - outer rim: sparse magma block
                            if (distanceWithNoise < 0.78) {
                                // Inner crater -> destroyed (air) with some randomness
                                if (rnd.nextDouble() < (1.0 - Math.max(0.0, distanceWithNoise - 0.45))) {
                                    // carve down
                                    _level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                                }
                            } else if (distanceWithNoise < 1.08) {
                                // transition ring: part melt into magma, part leave as fragmented
                                // pick which blocks can melt to magma (solid-ish)
                                boolean isSolidBlock = (blk == Blocks.STONE || blk == Blocks.GRANITE || blk == Blocks.DIORITE || blk == Blocks.COBBLESTONE);

                                // Only stone, granite, diorite and cobblestone can melt, each with
                                // chance 0.38. Flag 3 makes setBlock notify neighbours and send
                                // the change to clients.
                                if (isSolidBlock && rnd.nextDouble() < 0.38) {
                                    _level.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                                } else {
                                    // scatter small debris/air to make crater irregular
                                    if (rnd.nextDouble() < 0.18 && (by >= cy - 1)) {
                                        // Blocks that did not melt, including stone types that
                                        // failed the roll, become air with chance 0.18. This
                                        // applies only at cy-1 or above, so the ring never lowers
                                        // the floor more than one block below center.
                                        _level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                                    }
                                }
                            } else if (distanceWithNoise < 1.25) {
                                // Outer rim - occasional magma fragments
                                boolean isSolidBlock = (blk == Blocks.STONE || blk == Blocks.GRANITE || blk == Blocks.DIORITE || blk == Blocks.COBBLESTONE);
                                // In the rim, only the four stone types can turn to magma, with
                                // chance 0.12; all other blocks stay.
                                if (isSolidBlock && rnd.nextDouble() < 0.12) {
                                    _level.setBlock(pos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                                }
                            }
                        }
                    }
                }

                // After main crater, add subtle asymmetric cracks & jagged pits
                // Create a few random cracked segments at the center level or one block below, looks like fractures
                int cracks = 7 + rnd.nextInt(5); // 7-11 cracks
                // Each crack is a straight ray from the center at a random angle.
                for (int i = 0; i < cracks; i++) {
                    double angle = rnd.nextDouble() * Math.PI * 2;
                    // The length ranges from 7×0.55 = 3.85 to 7×1.2 = 8.4. Since d runs while d <
                    // length, a ray covers 3 to 8 steps; for example, 3.85 gives d = 1, 2, 3.
                    double length = baseRadius * (0.55 + rnd.nextDouble() * 0.65);
                    for (int d = 1; d < length; d++) {
                        // Rounding the scaled cosine and sine maps each step to a block column. At
                        // diagonal angles two steps can round to the same column.
                        int bx = cx + (int) Math.round(Math.cos(angle) * d);
                        int bz = cz + (int) Math.round(Math.sin(angle) * d);
                        // Each step independently picks cy or cy-1 as its height.
                        int by = cy - rnd.nextInt(2); // slightly deeper random
                        BlockPos crPos = new BlockPos(bx, by, bz);
                        BlockState crSt = _level.getBlockState(crPos);
                        Block crBlk = crSt.getBlock();
                        // This check uses the same skip list as the crater pass.
                        if (crBlk == Blocks.BEDROCK || crBlk == Blocks.BARRIER || crBlk == Blocks.COMMAND_BLOCK || crBlk == Blocks.CHAIN_COMMAND_BLOCK || crBlk == Blocks.REPEATING_COMMAND_BLOCK || crBlk == Blocks.END_PORTAL_FRAME || crBlk == Blocks.END_PORTAL) continue;
                        // Steps that land in already carved crater air change nothing.
                        if (crSt.isAir()) continue;
                        boolean isSolidBlock = (crBlk == Blocks.STONE || crBlk == Blocks.GRANITE || crBlk == Blocks.DIORITE || crBlk == Blocks.COBBLESTONE);
                        // sometimes set to air to look shattered, sometimes set to magma crack
                        if (rnd.nextDouble() < 0.35) {
                            _level.setBlock(crPos, Blocks.AIR.defaultBlockState(), 3);
                        } else if (isSolidBlock && rnd.nextDouble() < 0.55) {
                            _level.setBlock(crPos, Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
                        }
                    }
                }

                // Smouldering smoke over the crater for theatrics
                _level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.2, z, 25, 3.0D, 0.5D, 3.0D, 0.025D);

                // avoid vanilla explosion calls here (we already rendered it visually)
            }
            // -------------------------
            // End melted magma crater
            // -------------------------

            // Sonidos extra
            if (world instanceof Level _level) {
                // On the server, the null player sends the sound to every nearby player. On a
                // client it plays only locally.
                if (!_level.isClientSide()) {
                    // A volume above 1 widens the hearing range, so volume 3 carries further than
                    // the volume 2 sound below.
                    _level.playSound(null, BlockPos.containing(x, y, z),
                            BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")),
                            SoundSource.NEUTRAL, 3, 1);
                } else {
                    _level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode1")),
                            SoundSource.NEUTRAL, 3, 1, false);
                }
            }
            if (world instanceof Level _level) {
                if (!_level.isClientSide()) {
                    _level.playSound(null, BlockPos.containing(x, y, z),
                            BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode2")),
                            SoundSource.NEUTRAL, 2, 1);
                } else {
                    _level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:explode2")),
                            SoundSource.NEUTRAL, 2, 1, false);
                }
            }

            // desde aqui adelante esto es tema de particulas de explosion y colores.

            if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 70) {
                // colortype is read from the projectile's persistent data as a double. Values 1 to
                // 3 pick the mod's blue, green or pink particle, and 4 gives vanilla explosion
                // plus lava. Any other value, including a missing key (which reads as 0), sends no
                // explosion particles here.
                if ((immediatesourceentity.getPersistentData().getDouble("colortype")) == 1) {
                    if (world instanceof ServerLevel _level)
                        _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.BLUE_EXPLOSION.get()), x, y, z, 200, 4, 6, 4, 0);
                } else if ((immediatesourceentity.getPersistentData().getDouble("colortype")) == 2) {
                    if (world instanceof ServerLevel _level)
                        _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.GREEN_EXPLOSION.get()), x, y, z, 200, 4, 6, 4, 0);
                } else if ((immediatesourceentity.getPersistentData().getDouble("colortype")) == 3) {
                    if (world instanceof ServerLevel _level)
                        _level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.PINK_EXPLOSION.get()), x, y, z, 200, 4, 6, 4, 0);
                } else if ((immediatesourceentity.getPersistentData().getDouble("colortype")) == 4) {
                    if (world instanceof ServerLevel _level)
                        _level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 200, 4, 6, 4, 0);
                    if (world instanceof ServerLevel _level)
                        _level.sendParticles(ParticleTypes.LAVA, x, y, z, 50, 1.5, 1.5, 1.5, 1);
                }
            } else {
                // With bloodbar below 70, colortype is ignored and vanilla explosion plus lava is
                // sent, the same as colortype 4.
                if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 200, 4, 6, 4, 0);
                if (world instanceof ServerLevel _level)
                    _level.sendParticles(ParticleTypes.LAVA, x, y, z, 50, 1.5, 1.5, 1.5, 1);
            }
            // This smoke is sent on every server-level hit that reaches this point, whatever the
            // bloodbar or colortype.
            if (world instanceof ServerLevel _level)
                _level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 200, 4, 6, 4, 1);
        }
    }
}
