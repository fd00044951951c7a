/*
 * Ends a shark swim once SWIM_EFFECT is gone but the sharkSwimActive flag written by the
 * active-tick procedure is still set. It runs after every player tick and through the public
 * execute for other callers. On the server it restores physics, gravity and fall distance and
 * stops motion. If the swim had entered solid blocks and the entity is now stuck in them outside
 * water, it is teleported back to the stored start position. All seven swim keys are then removed
 * so the next swim initialises afresh.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

@EventBusSubscriber
public class SwimEffectEffectExpiresProcedure {
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Post fires for every player each tick on both sides; the client side stops before any
        // change.
        execute(event, event.getEntity());
    }

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null) {
            return;
        }

        boolean hadActiveSwim =
                entity.getPersistentData().getBoolean("sharkSwimActive");

        // Nothing happens while the effect is still active, so a swim is never cleaned up midway.
        if (entity instanceof LivingEntity _livEnt0 && _livEnt0.hasEffect(ChainsawmanModMobEffects.SWIM_EFFECT)) {
            return;
        }

        // Without the flag the call ends here, after a single tag read.
        if (!hadActiveSwim) {
            return;
        }

        if (entity == null) {
            return;
        }
        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        Level level = entity.level();

        net.minecraft.nbt.CompoundTag data = entity.getPersistentData();

        if (!data.getBoolean("sharkSwimActive")) {
            return;
        }

        if (living.hasEffect(ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate())) {
            return;
        }

        // Restoring state, teleporting and removing keys happen only on the server.
        if (level.isClientSide()) {
            return;
        }

        // Undoes the no-physics, no-gravity state set during the swim. Fall distance is reset so
        // leaving the swim causes no fall damage.
        entity.noPhysics = false;
        entity.setNoGravity(false);
        entity.fallDistance = 0.0F;
        entity.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);

        // The box is shrunk by 0.05 so merely touching a neighbouring block face does not count as
        // being inside it.
        final boolean insideBlock =
                !level.noCollision(
                        entity,
                        entity.getBoundingBox().deflate(0.05D)
                );

        final boolean inWater =
                entity.isInWaterOrBubble();

        final boolean enteredSolid =
                data.getBoolean("sharkSwimEnteredSolid");

        // For example, if the effect expires while the box overlaps stone after the swim went
        // underground, the entity returns to its start coordinates. In water it is left where it
        // is.
        if (enteredSolid && insideBlock && !inWater) {
            final double sx =
                    data.getDouble("sharkSwimStartX");

            final double sy =
                    data.getDouble("sharkSwimStartY");

            final double sz =
                    data.getDouble("sharkSwimStartZ");

            // A player is moved through its connection so its client gets the new position. The
            // message appears in the action bar.
            if (entity instanceof net.minecraft.server.level.ServerPlayer player) {
                player.connection.teleport(
                        sx,
                        sy,
                        sz,
                        player.getYRot(),
                        player.getXRot()
                );

                player.displayClientMessage(
                        Component.literal(
                                "§7You were pulled back to the surface."
                        ),
                        true
                );
            } else {
                entity.teleportTo(sx, sy, sz);
            }
        }

        // Keys are removed whether or not a teleport happened, so the active-tick procedure sees
        // no flag and initialises again next time.
        data.remove("sharkSwimActive");
        data.remove("sharkSwimEnteredSolid");
        data.remove("sharkSwimStartX");
        data.remove("sharkSwimStartY");
        data.remove("sharkSwimStartZ");
        data.remove("sharkSwimMinY");
        data.remove("sharkSwimTicks");
    }
}
