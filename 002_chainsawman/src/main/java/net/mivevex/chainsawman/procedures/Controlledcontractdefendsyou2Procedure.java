/*
 * Makes a player's contract-controlled mobs strike back at whoever hurts that player. On each
 * damage event with a causing entity, execute requires a player victim with controlContractActive
 * set. The attacker must be alive, living, not the player and not one of the player's own
 * controlled mobs. Every matching controlled mob nearby then targets the attacker.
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
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber
public class Controlledcontractdefendsyou2Procedure {

    private static final double DEFENSE_RANGE = 8.0;

    @SubscribeEvent
    public static void onEntityAttacked(LivingIncomingDamageEvent event) {
        // Damage with no causing entity, such as a fall, has nothing to target and is skipped.
        Entity attacker = event.getSource().getEntity();
        if (attacker == null)
            return;

        execute(event.getEntity().level(),
                event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(),
                event.getEntity(), attacker);
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (world instanceof ServerLevel serverLevel) {

            if (!(entity instanceof Player player)) {
                return;
            }

            if (!(sourceentity instanceof LivingEntity attacker) || attacker == player) {
                return;
            }

            if (!player.getPersistentData().getBoolean("controlContractActive")) {
                return;
            }

            if (!player.isAlive() || !attacker.isAlive()) {
                return;
            }

            String ownerUUID = player.getStringUUID();

            // The owner's own controlled mobs are never treated as attackers
            if (attacker.getPersistentData().getBoolean("controlled_contract")) {
                // Ownership is matched against the string form of the player's UUID stored in
                // control_contract_owner.
                if (ownerUUID.equals(attacker.getPersistentData().getString("control_contract_owner"))) {
                    return;
                }
            }

            // The player's bounding box grown by 8 on every side, reaching 8 blocks past the body
            // in each direction.
            AABB defenseArea = player.getBoundingBox().inflate(DEFENSE_RANGE);
            List<Mob> controlledMobs = serverLevel.getEntitiesOfClass(
                    Mob.class,
                    defenseArea,
                    mob -> mob.isAlive()
                            && mob != attacker
                            && mob.getPersistentData().getBoolean("controlled_contract")
                            && ownerUUID.equals(mob.getPersistentData().getString("control_contract_owner")));

            for (Mob controlledMob : controlledMobs) {
                // Any current target is overwritten, so the most recent attacker wins.
                controlledMob.setTarget(attacker);
            }
        }
    }
}
