/*
 * Makes a mob lunge at its current target. It turns to face the target, then on the server checks
 * range and line of sight, picks a landing spot just short of the target and teleports there. A
 * particle trail is drawn from the start to the landing spot before the teleport. An impact burst,
 * 8 damage, a small push away, and 100 ticks of Strength and Speed for the mob follow. Any failed
 * check returns before anything is spawned or moved, so a refused dash changes only the facing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class MakimaDashProcedure {
    public static void execute(Entity entity) {
        if (entity == null) {
            return;
        }

        Entity target = null;

        // Only a Mob with a target gets past here; target is used just for this first look, aimed
        // 1.25 above its feet.
        if ((entity instanceof Mob _entity ? _entity.getTarget() : null) != null) {
            target = (entity instanceof Mob _entity ? _entity.getTarget() : null);

            entity.lookAt(
                    EntityAnchorArgument.Anchor.EYES,
                    new Vec3(
                            target.getX(),
                            target.getY() + 1.25,
                            target.getZ()
                    )
            );

            // The look above also runs on the client, but everything after needs a ServerLevel for
            // block clipping and particles.
            if (entity == null || !(entity.level() instanceof ServerLevel serverLevel)) {
                return;
            }

            if (!(entity instanceof LivingEntity attacker) || !(entity instanceof Mob mob)) {
                return;
            }

            // The target is read again as a LivingEntity so it can be damaged and checked for
            // being alive.
            LivingEntity dashTarget = mob.getTarget();

            if (dashTarget == null || !dashTarget.isAlive()) {
                return;
            }

            // Squared distance is compared against squared limits: 4 means 2 blocks and 14 * 14 is
            // 196. A target 3 blocks away (9) gets a dash, but one 15 away (225) does not.
            double distToTargetSqr = entity.distanceToSqr(dashTarget);

            // Don't dash if already basically melee range.
            if (distToTargetSqr < 4.0) {
                return;
            }

            // Only dash if the target is within 14 blocks.
            if (distToTargetSqr > 14.0 * 14.0) {
                return;
            }

            // Rays start at 85% of the mob's height and end at 85%, 55% and 25% of the target's
            // height, so a target partly behind cover still counts as seen.
            Vec3 from = new Vec3(
                    entity.getX(),
                    entity.getY() + entity.getBbHeight() * 0.85,
                    entity.getZ()
            );

            Vec3 targetHead = new Vec3(
                    dashTarget.getX(),
                    dashTarget.getY() + dashTarget.getBbHeight() * 0.85,
                    dashTarget.getZ()
            );

            Vec3 targetChest = new Vec3(
                    dashTarget.getX(),
                    dashTarget.getY() + dashTarget.getBbHeight() * 0.55,
                    dashTarget.getZ()
            );

            Vec3 targetLegs = new Vec3(
                    dashTarget.getX(),
                    dashTarget.getY() + dashTarget.getBbHeight() * 0.25,
                    dashTarget.getZ()
            );

            // Each ray collides with block collision shapes, ignores fluids and excludes the mob.
            // A MISS means no block lies in between; entities do not block the ray.
            boolean canSeeHead = serverLevel.clip(new ClipContext(
                    from,
                    targetHead,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity
            )).getType() == HitResult.Type.MISS;

            boolean canSeeChest = serverLevel.clip(new ClipContext(
                    from,
                    targetChest,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity
            )).getType() == HitResult.Type.MISS;

            boolean canSeeLegs = serverLevel.clip(new ClipContext(
                    from,
                    targetLegs,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity
            )).getType() == HitResult.Type.MISS;

            if (!canSeeHead && !canSeeChest && !canSeeLegs) {
                return;
            }

            double startX = entity.getX();
            double startY = entity.getY();
            double startZ = entity.getZ();

            double dx = dashTarget.getX() - entity.getX();
            // The 0.6 added on both sides cancels, so dy is the plain height difference.
            double dy = (dashTarget.getY() + 0.6) - (entity.getY() + 0.6);
            double dz = dashTarget.getZ() - entity.getZ();

            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Guards the division below when the mob and target share a position.
            if (dist <= 0.001) {
                return;
            }

            // Normalising includes dy, so with a height gap the x and z parts shrink and the
            // horizontal step back is shorter than stopDistance.
            dx /= dist;
            dy /= dist;
            dz /= dist;

            // Land just short of the target.
            double stopDistance = 1.15;

            // The landing spot steps back from the target along the unit direction's x and z only,
            // and keeps the target's Y. Example: mob at (0, 64, 0) and target at (6, 64, 8) give
            // dist 10, dx 0.6, dz 0.8 and a landing at (5.31, 64, 7.08).
            double finalX = dashTarget.getX() - dx * stopDistance;
            double finalY = dashTarget.getY();
            double finalZ = dashTarget.getZ() - dz * stopDistance;

            BlockPos finalPos = BlockPos.containing(finalX, finalY, finalZ);

            // The landing block and the one above must both be air, so water or plants there also
            // reject it.
            boolean safe =
                    serverLevel.getBlockState(finalPos).isAir()
                            && serverLevel.getBlockState(finalPos.above()).isAir();

            if (!safe) {
                // A second try lands further back, at (4.92, 64, 6.56) in the example; if that
                // spot is blocked too, the dash is dropped.
                stopDistance = 1.8;

                finalX = dashTarget.getX() - dx * stopDistance;
                finalY = dashTarget.getY();
                finalZ = dashTarget.getZ() - dz * stopDistance;

                finalPos = BlockPos.containing(finalX, finalY, finalZ);

                safe =
                        serverLevel.getBlockState(finalPos).isAir()
                                && serverLevel.getBlockState(finalPos.above()).isAir();

                if (!safe) {
                    return;
                }
            }

            // Start effect.
            serverLevel.sendParticles(
                    ParticleTypes.POOF,
                    startX,
                    startY + 1.0,
                    startZ,
                    10,
                    0.25,
                    0.45,
                    0.25,
                    0.03
            );

            serverLevel.sendParticles(
                    new DustParticleOptions(new Vector3f(0.75F, 0.05F, 0.03F), 1.15F),
                    startX,
                    startY + 1.0,
                    startZ,
                    18,
                    0.35,
                    0.45,
                    0.35,
                    0.02
            );

            serverLevel.sendParticles(
                    new DustParticleOptions(new Vector3f(1.0F, 0.65F, 0.18F), 0.75F),
                    startX,
                    startY + 1.15,
                    startZ,
                    8,
                    0.25,
                    0.35,
                    0.25,
                    0.01
            );

            double pathX = finalX - startX;
            double pathY = finalY - startY;
            double pathZ = finalZ - startZ;

            double pathLength = Math.sqrt(pathX * pathX + pathY * pathY + pathZ * pathZ);

            // Trail points scale at three per block of path, clamped to 8..28. The example path of
            // about 8.85 gives 26 steps, and the loop runs up to i == steps inclusive, so 27
            // points.
            int steps = Math.max(8, Math.min(28, (int) (pathLength * 3.0)));

            for (int i = 0; i <= steps; i++) {
                double t = (double) i / (double) steps;

                double px = startX + pathX * t;
                // Trail height starts 1 above the mob's feet and follows the path's change in Y.
                double py = startY + 1.0 + pathY * t;
                double pz = startZ + pathZ * t;

                // Soft side wiggle.
                double sideX = -dz;
                double sideZ = dx;

                // (-dz, dx) is perpendicular to the dash in the horizontal plane; sin(t * 4π)
                // makes two full waves of amplitude 0.18 that are zero at both ends of the trail.
                double wave = Math.sin(t * Math.PI * 4.0) * 0.18;

                px += sideX * wave;
                pz += sideZ * wave;

                serverLevel.sendParticles(
                        new DustParticleOptions(new Vector3f(0.65F, 0.02F, 0.02F), 0.85F),
                        px,
                        py,
                        pz,
                        2,
                        0.035,
                        0.08,
                        0.035,
                        0.0
                );

                // Gold specks are added on every second point and ground clouds on every third,
                // with the clouds kept at the start height plus 0.12.
                if (i % 2 == 0) {
                    serverLevel.sendParticles(
                            new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.22F), 0.55F),
                            px,
                            py + 0.15,
                            pz,
                            1,
                            0.025,
                            0.05,
                            0.025,
                            0.0
                    );
                }

                if (i % 3 == 0) {
                    serverLevel.sendParticles(
                            ParticleTypes.CLOUD,
                            px,
                            startY + 0.12,
                            pz,
                            1,
                            0.04,
                            0.02,
                            0.04,
                            0.01
                    );
                }
            }

            // Instantly teleport Makima.
            entity.teleportTo(finalX, finalY, finalZ);

            // After the teleport the mob faces a point 1 above the target's feet.
            entity.lookAt(
                    EntityAnchorArgument.Anchor.EYES,
                    new Vec3(
                            dashTarget.getX(),
                            dashTarget.getY() + 1.0,
                            dashTarget.getZ()
                    )
            );

            // Zeroing velocity and fallDistance keeps the mob from carrying old motion or fall
            // damage from before the teleport; hurtMarked flags the new motion to be sent to
            // clients.
            entity.setDeltaMovement(0.0, 0.0, 0.0);
            entity.hurtMarked = true;
            entity.fallDistance = 0.0F;

            // Big impact effects around the target.
            serverLevel.sendParticles(
                    ParticleTypes.SWEEP_ATTACK,
                    dashTarget.getX(),
                    dashTarget.getY() + 1.0,
                    dashTarget.getZ(),
                    2,
                    0.25,
                    0.25,
                    0.25,
                    0.0
            );

            serverLevel.sendParticles(
                    new DustParticleOptions(new Vector3f(0.85F, 0.04F, 0.04F), 1.2F),
                    dashTarget.getX(),
                    dashTarget.getY() + 1.0,
                    dashTarget.getZ(),
                    18,
                    0.45,
                    0.45,
                    0.45,
                    0.02
            );

            serverLevel.sendParticles(
                    new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.25F), 0.8F),
                    dashTarget.getX(),
                    dashTarget.getY() + 1.15,
                    dashTarget.getZ(),
                    8,
                    0.35,
                    0.35,
                    0.35,
                    0.01
            );

            serverLevel.sendParticles(
                    ParticleTypes.POOF,
                    dashTarget.getX(),
                    dashTarget.getY() + 0.75,
                    dashTarget.getZ(),
                    8,
                    0.3,
                    0.35,
                    0.3,
                    0.03
            );

            // Big blow damage.
            dashTarget.hurt(entity.damageSources().mobAttack(attacker), 8.0F);

            // Launch/stagger target away from Makima a little.
            double knockbackStrength = 0.35;

            // The push adds 0.35 times the dash direction on x and z. Vertical speed rises by 0.12
            // but is capped at 0.35: a vertical speed of 0 becomes 0.12, and one of 0.3 becomes
            // 0.35.
            dashTarget.setDeltaMovement(
                    dashTarget.getDeltaMovement().x + dx * knockbackStrength,
                    Math.min(0.35, dashTarget.getDeltaMovement().y + 0.12),
                    dashTarget.getDeltaMovement().z + dz * knockbackStrength
            );

            dashTarget.hurtMarked = true;

            // Temporary buff after dash.
            if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide()) {
                // Strength and Speed at amplifier 0 last 100 ticks each, marked ambient and with
                // particles hidden.
                livingEntity.forceAddEffect(
                        new MobEffectInstance(
                                MobEffects.DAMAGE_BOOST,
                                100,
                                0,
                                true,
                                false
                        ),
                        null
                );
            }

            if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide()) {
                livingEntity.forceAddEffect(
                        new MobEffectInstance(
                                MobEffects.MOVEMENT_SPEED,
                                100,
                                0,
                                true,
                                false
                        ),
                        null
                );
            }
        }
    }
}
