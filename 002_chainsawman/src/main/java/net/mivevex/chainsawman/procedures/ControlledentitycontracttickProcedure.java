/*
 * Keeps a mob under a player's control contract close to that player for a limited time. On each
 * server-side tick, execute finds the player named by control_contract_owner in the same level. It
 * teleports the entity beside them whenever it is more than 5 blocks away and draws a chain every
 * other tick. The control_timer_contract counter ends control after 600 ticks, clearing
 * controlled_contract and marking the release with a sound and a particle burst. The defending
 * procedures read the same tags to pick which mobs respond.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

@EventBusSubscriber
public class ControlledentitycontracttickProcedure {

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(),
                event.getEntity().getZ(), event.getEntity());
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        execute(null, world, x, y, z, entity);
    }

    private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z,
            Entity entity) {
        if (entity == null)
            return;

        // Checked before the side test, so untagged entities return at once on either side.
        if (!entity.getPersistentData().getBoolean("controlled_contract")) {
            return;
        }

        if (world instanceof ServerLevel serverLevel) {

            Player playerOwner = null;
            String ownerUUID = entity.getPersistentData().getString("control_contract_owner");

            // An empty tag or an owner outside this level leaves playerOwner null; the entity then
            // stays put with no chain while its timer keeps counting.
            if (!ownerUUID.isEmpty()) {
                for (Player player : serverLevel.players()) {
                    if (player.getStringUUID().equals(ownerUUID)) {
                        playerOwner = player;
                        break;
                    }
                }
            }

            if (playerOwner != null) {
                // Runs every tick with no pathing, so once beyond 5 blocks the entity is put back
                // about 1.5 blocks from the owner on that same tick.
                if (entity.distanceTo(playerOwner) > 5.0F) {
                    teleportNearOwner(serverLevel, entity, playerOwner);
                }

                if (entity.tickCount % 2 == 0) {
                    spawnControlChain(serverLevel, entity, playerOwner);
                }
            }

            // One count per tick; 600 is 30 seconds at 20 ticks per second.
            entity.getPersistentData().putDouble("control_timer_contract",
                    entity.getPersistentData().getDouble("control_timer_contract") + 1);

            if (entity.getPersistentData().getDouble("control_timer_contract") >= 600) {
                // Reset before the flag clears, so a new contract on the same entity counts from
                // zero.
                entity.getPersistentData().putDouble("control_timer_contract", 0);
                entity.getPersistentData().putBoolean("controlled_contract", false);

                // Played at once, at the entity's current position, with pitch 0.9.
                serverLevel.playSound(
                        null,
                        BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
                        BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")),
                        SoundSource.NEUTRAL,
                        1.0F,
                        0.9F);

                // Release burst: 8 particles about two thirds up the body, spread 0.25 sideways
                // and 0.35 vertically.
                serverLevel.sendParticles(
                        (SimpleParticleType) ChainsawmanModParticleTypes.CHAINSPARTICLE.get(),
                        entity.getX(),
                        entity.getY() + entity.getBbHeight() * 0.65,
                        entity.getZ(),
                        8,
                        0.25, 0.35, 0.25,
                        0.02);
            }
        }
    }

    /**
     * Always 10 segments, so spacing grows with distance: at 5 blocks the 11 points sit 0.5 apart.
     */
    private static void spawnControlChain(ServerLevel level, Entity controlledEntity, Entity owner) {
        double startX = controlledEntity.getX();
        double startY = controlledEntity.getY() + controlledEntity.getBbHeight() * 0.75;
        double startZ = controlledEntity.getZ();

        double endX = owner.getX();
        double endY = owner.getY() + owner.getBbHeight() * 0.75;
        double endZ = owner.getZ();

        double deltaX = endX - startX;
        double deltaY = endY - startY;
        double deltaZ = endZ - startZ;

        int points = 10;

        for (int i = 0; i <= points; i++) {
            double progress = i / (double) points;
            level.sendParticles(
                    (SimpleParticleType) ChainsawmanModParticleTypes.CHAINSPARTICLE.get(),
                    startX + deltaX * progress,
                    startY + deltaY * progress,
                    startZ + deltaZ * progress,
                    1,
                    0.015, 0.015, 0.015,
                    0);
        }
    }

    /**
     * Candidate spots 1.5 blocks from the owner at the owner's height, in the order behind, one
     * side, the other side, then in front.
     */
    private static void teleportNearOwner(ServerLevel level, Entity entity, Entity owner) {
        Vec3 look = owner.getLookAngle();
        // Horizontal direction perpendicular to where the owner is looking
        double sideX = -look.z;
        double sideZ = look.x;

        // For a look of (1, 0, 0) the side is (0, 1), giving offsets (-1.5, 0), (0, 1.5), (0,
        // -1.5) and (1.5, 0).
        double[][] offsets = {
                { -look.x * 1.5, -look.z * 1.5 },
                { sideX * 1.5, sideZ * 1.5 },
                { -sideX * 1.5, -sideZ * 1.5 },
                { look.x * 1.5, look.z * 1.5 }
        };

        for (double[] offset : offsets) {
            double targetX = owner.getX() + offset[0];
            double targetY = owner.getY();
            double targetZ = owner.getZ() + offset[1];

            double moveX = targetX - entity.getX();
            double moveY = targetY - entity.getY();
            double moveZ = targetZ - entity.getZ();

            // The current box shifted by the move vector is the space the entity would fill at the
            // candidate spot.
            AABB targetBox = entity.getBoundingBox().move(moveX, moveY, moveZ);

            if (level.noCollision(entity, targetBox)) {
                entity.teleportTo(targetX, targetY, targetZ);
                return;
            }
        }

        // With all four spots blocked, the entity lands on the owner's exact position.
        entity.teleportTo(owner.getX(), owner.getY(), owner.getZ());
    }
}
