/*
 * Keeps a devil tagged as controlled tied to the player whose UUID it stores, and ends the control
 * after a fixed number of ticks. Before each entity tick, execute finds the owner among the
 * players in the same level. It pulls the entity back when it strays far, steers it toward the
 * owner while it has no target, and draws a particle chain between them every other tick. The
 * persistent data tags controlled_devil, control_owner and control_timer carry all state between
 * ticks.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

@EventBusSubscriber
public class ControlledEntityTickProcedure {

    /**
     * Target gap in blocks between chain points; the chain length divided by it gives the segment
     * count, capped by MAX_CHAIN_POINTS.
     */
    private static final double CHAIN_POINT_SPACING = 0.2;
    private static final int MAX_CHAIN_POINTS = 100;

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(),
                event.getEntity().getZ(), event.getEntity());
    }

    /**
     * Entry point for callers that have no event; it delegates with a null event.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        execute(null, world, x, y, z, entity);
    }

    private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z,
            Entity entity) {
        if (entity == null)
            return;

        if (world instanceof ServerLevel serverLevel) {
            // A missing tag reads as false, so untagged entities leave here before any other work.
            if (entity.getPersistentData().getBoolean("controlled_devil") == false)
                return;

            Player playerOwner = null;
            // A missing tag gives an empty string, which skips the search; an owner who is offline
            // or in another level is not found either, so the entity neither follows nor shows a
            // chain, but its timer still runs.
            String controlOwnerUUID = entity.getPersistentData().getString("control_owner");

            if (!controlOwnerUUID.isEmpty()) {
                for (Player player : serverLevel.players()) {
                    if (player.getStringUUID().equals(controlOwnerUUID)) {
                        playerOwner = player;
                        break;
                    }
                }
            }

            if (playerOwner != null) {
                double distanceToOwner = entity.distanceTo(playerOwner);

                // The distance is measured again after the teleport so the follow step works from
                // the new gap, at most about 1.5 blocks, which is under the 4-block stop radius.
                if (distanceToOwner >= 18.0) {
                    teleportNearOwner(serverLevel, entity, playerOwner);
                    distanceToOwner = entity.distanceTo(playerOwner);
                }

                // Follow the owner while idle, re-pathing every 5 ticks
                if (entity instanceof Mob mobEntity && mobEntity.getTarget() == null && entity.tickCount % 5 == 0) {
                    // Beyond 4 blocks the mob paths to the owner's feet at speed factor 1.0;
                    // within 4 it halts instead of pressing into the owner.
                    if (distanceToOwner > 4.0) {
                        mobEntity.getNavigation().moveTo(playerOwner.getX(), playerOwner.getY(), playerOwner.getZ(),
                                1.0);
                    } else {
                        mobEntity.getNavigation().stop();
                    }
                }

                if (entity.tickCount % 2 == 0) {
                    spawnContinuousControlChain(serverLevel, entity, playerOwner);
                }
            }

            // Counts every tick the tag is set; 600 ticks is 30 seconds at 20 ticks per second.
            entity.getPersistentData().putDouble("control_timer",
                    entity.getPersistentData().getDouble("control_timer") + 1);
            if (entity.getPersistentData().getDouble("control_timer") >= 600) {
                // Resetting before clearing the flag means a later control of the same entity
                // counts a full 600 ticks again.
                entity.getPersistentData().putDouble("control_timer", 0);
                // The sound is handed to ChainsawmanMod.queueServerWork with argument 1 and uses
                // the x, y, z captured when this tick began, not the entity's position when the
                // task runs.
                ChainsawmanMod
                        .queueServerWork(
                                1,
                                () -> {
                                    serverLevel.playSound(
                                            null,
                                            BlockPos.containing(x, y, z),
                                            BuiltInRegistries.SOUND_EVENT
                                                    .get(ResourceLocation.parse("block.fire.extinguish")),
                                            SoundSource.NEUTRAL,
                                            1,
                                            1);
                                });
                // With the flag false, the check at the top returns early on later ticks, so
                // following, chain drawing and counting all stop.
                entity.getPersistentData().putBoolean("controlled_devil", false);
            }
        }
    }

    /**
     * Runs from three quarters up the entity to three quarters up the owner, so the line joins the
     * two bodies at a similar relative height whatever their sizes.
     */
    private static void spawnContinuousControlChain(ServerLevel level, Entity controlledEntity, Entity owner) {
        double startX = controlledEntity.getX();
        double startY = controlledEntity.getY() + controlledEntity.getBbHeight() * 0.75;
        double startZ = controlledEntity.getZ();

        double endX = owner.getX();
        double endY = owner.getY() + owner.getBbHeight() * 0.75;
        double endZ = owner.getZ();

        double deltaX = endX - startX;
        double deltaY = endY - startY;
        double deltaZ = endZ - startZ;
        double chainLength = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

        if (chainLength <= 0.01) {
            return;
        }

        // Length over 0.2, rounded up, then held between 2 and 100: a 3.0-block chain gives 15
        // segments, 0.3 blocks gives ceil(1.5) = 2, and 30 blocks would be cut from 150 to 100,
        // spacing points 0.3 apart.
        int points = (int) Math.ceil(chainLength / CHAIN_POINT_SPACING);
        points = Math.max(2, points);
        points = Math.min(MAX_CHAIN_POINTS, points);

        // Inclusive loop, so points + 1 positions, from progress 0 at the entity to 1 at the
        // owner.
        for (int i = 0; i <= points; ++i) {
            double progress = (double) i / points;
            double particleX = startX + deltaX * progress;
            double particleY = startY + deltaY * progress;
            double particleZ = startZ + deltaZ * progress;
            level.sendParticles(
                    (SimpleParticleType) ChainsawmanModParticleTypes.CHAINSPARTICLE.get(),
                    particleX, particleY, particleZ,
                    2,
                    0.025, 0.025, 0.025,
                    0);
        }
    }

    /**
     * Tries spots 1.5 blocks from the owner at the owner's height and moves the entity to the
     * first whose shifted bounding box has no collision. The look vector is unit length, so the
     * behind offset shrinks as the owner looks up or down.
     */
    private static void teleportNearOwner(ServerLevel level, Entity entity, Entity owner) {
        Vec3 look = owner.getLookAngle();
        // Behind the owner first, then fixed axis offsets
        double[][] offsets = {
                {-look.x * 1.5, -look.z * 1.5},
                {1.5, 0.0},
                {-1.5, 0.0},
                {0.0, 1.5},
                {0.0, -1.5}
        };

        for (double[] offset : offsets) {
            double targetX = owner.getX() + offset[0];
            double targetY = owner.getY();
            double targetZ = owner.getZ() + offset[1];

            double moveX = targetX - entity.getX();
            double moveY = targetY - entity.getY();
            double moveZ = targetZ - entity.getZ();

            AABB targetBox = entity.getBoundingBox().move(moveX, moveY, moveZ);

            if (level.noCollision(entity, targetBox)) {
                entity.teleportTo(targetX, targetY, targetZ);
                return;
            }
        }

        // If every spot collides, the entity goes onto the owner's exact position.
        entity.teleportTo(owner.getX(), owner.getY(), owner.getZ());
    }
}
