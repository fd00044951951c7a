/*
 * Turns a player's contract-controlled mobs against any living entity that starts targeting that
 * player, before any damage happens. The event's target goes to execute as entity and the choosing
 * mob as sourceentity. When the target is a player with controlContractActive set and the chooser
 * is not one of that player's own controlled mobs, each of that player's controlled mobs within 8
 * blocks gets the chooser as its target.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

@EventBusSubscriber
public class ControlledcontractdefendsyouProcedure {

    private static final double DEFENSE_RANGE = 8.0;

    @SubscribeEvent
    public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
        // The original target, not a replacement set by another handler; null means the mob is
        // dropping its target, which needs no response.
        Entity target = event.getOriginalAboutToBeSetTarget();
        if (target == null)
            return;

        // Argument order is swapped against the event: the target goes in as entity and the
        // choosing mob as sourceentity.
        execute(event.getEntity().level(),
                event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(),
                target, event.getEntity());
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (world instanceof ServerLevel serverLevel) {

            if (!(entity instanceof Player player)) {
                return;
            }

            if (!(sourceentity instanceof LivingEntity attacker)) {
                return;
            }

            if (!player.getPersistentData().getBoolean("controlContractActive")) {
                return;
            }

            String ownerUUID = player.getStringUUID();

            // The owner's own controlled mobs are never treated as attackers
            if (sourceentity.getPersistentData().getBoolean("controlled_contract")) {
                if (ownerUUID.equals(sourceentity.getPersistentData().getString("control_contract_owner"))) {
                    return;
                }
            }

            // A 16-block cube centered on the player's feet, not grown from the bounding box, so
            // it does not extend with the player's height.
            AABB defenseArea = new AABB(
                    player.getX() - DEFENSE_RANGE,
                    player.getY() - DEFENSE_RANGE,
                    player.getZ() - DEFENSE_RANGE,
                    player.getX() + DEFENSE_RANGE,
                    player.getY() + DEFENSE_RANGE,
                    player.getZ() + DEFENSE_RANGE);

            // Live mobs tagged to this owner, excluding the chooser so no mob is set to target
            // itself.
            List<Mob> controlledMobs = serverLevel.getEntitiesOfClass(
                    Mob.class,
                    defenseArea,
                    mob -> mob.isAlive()
                            && mob != sourceentity
                            && mob.getPersistentData().getBoolean("controlled_contract")
                            && ownerUUID.equals(mob.getPersistentData().getString("control_contract_owner")));

            for (Mob controlledMob : controlledMobs) {
                controlledMob.setTarget(attacker);
            }
        }
    }
}
