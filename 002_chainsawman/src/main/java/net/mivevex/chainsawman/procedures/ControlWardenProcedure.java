/*
 * Before each entity tick on the server, a warden tagged "controlled_devil" with a non-empty
 * "control_owner" UUID drops its anger at its owner, at devils controlled by the same owner, and
 * at entities on the "public_safety" team.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class ControlWardenProcedure {
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        if (entity instanceof Warden warden) {
            if (warden.level().isClientSide()) return;
            // The tags are read from persistent data. A missing boolean reads as false and a
            // missing string as empty, so untagged wardens return early.
            if (!warden.getPersistentData().getBoolean("controlled_devil")) return;

            String ownerUUID = warden.getPersistentData().getString("control_owner");
            if (ownerUUID.isEmpty()) return;

            // Only the warden's current anger target is examined on each tick. Other entities it
            // is angry at are handled on later ticks, once they become the current target.
            warden.getEntityAngryAt().ifPresent(target -> {
                boolean isOwner = ownerUUID.equals(target.getStringUUID());
                boolean sameOwnerControlled = target.getPersistentData().getBoolean("controlled_devil")
                        && ownerUUID.equals(target.getPersistentData().getString("control_owner"));
                // Entities with no team never count as public safety, and team names must match
                // exactly.
                boolean targetPublicSafety = target.getTeam() != null
                        && "public_safety".equals(target.getTeam().getName());

                if (isOwner || sameOwnerControlled || targetPublicSafety) {
                    warden.clearAnger(target);
                    // The attack target is cleared only when it is this same entity, so a warden
                    // attacking someone else keeps that target.
                    if (warden.getTarget() == target) {
                        warden.setTarget(null);
                    }
                }
            });
        }
    }
}
