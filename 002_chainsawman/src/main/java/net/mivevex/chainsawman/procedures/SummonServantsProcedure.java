/*
 * Lets a mob that has a target and lacks the COOLDOWN effect summon 2 to 4 DEVIL_HUNTER entities
 * at random surface points 8 to 13 blocks away on the server. Each spawned entity is tagged with
 * the makimacontrol persistent flag and marked with smoke particles. A 1200-tick COOLDOWN then
 * blocks the next summon, since that effect is the only gate on repeating it.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class SummonServantsProcedure {
    public static void execute(Entity entity) {
        if (entity == null)
            return;
        // Non-mob entities never have a target here, so they cannot summon.
        if (
            (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) != null &&
            !((entity instanceof LivingEntity _livEnt2 && _livEnt2.hasEffect(ChainsawmanModMobEffects.COOLDOWN)))
        ) {
            if (entity != null && entity.level() instanceof ServerLevel _level) {
                // nextInt(3) yields 0 to 2, so the amount ranges from 2 to 4.
                int amount = 2 + _level.random.nextInt(3); // 2–4 entidades

                for (int i = 0; i < amount; i++) {
                    // deslocamento aleatório para evitar stacking
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 8 + Math.random() * 5; // distância entre 8–13 blocos

                    // For example, angle 0 with radius 10 places the point 10 blocks along +X at
                    // the same Z.
                    double spawnX = entity.getX() + Math.cos(angle) * radius;
                    double spawnZ = entity.getZ() + Math.sin(angle) * radius;

                    // Only the column's heightmap sets the height, so the entity's own Y does not
                    // decide the spawn height; the leaf-ignoring type keeps summons off tree
                    // canopies.
                    BlockPos spawnPos = _level.getHeightmapPos(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        BlockPos.containing(spawnX, entity.getY(), spawnZ)
                    );

                    // cria a entidade
                    Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get()
                            .spawn(_level, spawnPos.above(), MobSpawnType.MOB_SUMMONED);

                    // If spawning fails and returns null, that summon is skipped without a tag or
                    // particles.
                    if (entityToSpawn != null) {

                        // marca como controlada pela Makima
                        entityToSpawn.getPersistentData().putBoolean("makimacontrol", true);

                        // efeito visual de invocação
                        _level.sendParticles(
                            ParticleTypes.LARGE_SMOKE,
                            entityToSpawn.getX(), entityToSpawn.getY() + 0.05, entityToSpawn.getZ(),
                            35, 0.5, 0.1, 0.5, 0.03
                        );
                    }
                }
            }

            // aplica cooldown de 60s
            if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
                // 1200 ticks is 60 seconds at 20 ticks per second. It is applied even if every
                // spawn failed.
                _entity.forceAddEffect(
                    new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN, 1200, 0, true, false),
                    null
                );
            }
        }
    }
}
