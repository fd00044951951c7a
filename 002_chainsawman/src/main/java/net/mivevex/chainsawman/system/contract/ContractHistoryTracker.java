/*
 * Counts a server player's environmental deaths in the player's persistent data and keeps those
 * counts when the player entity is cloned. The death handler runs at lowest priority and skips
 * canceled events. It sorts the damage source into drowning, fire or lava, or freezing, then
 * raises the matching specific counter plus the shared climate counter. The clone handler copies
 * all three counters from the old entity to the new one, using keys from ContractPersistentKeys.
 */
package net.mivevex.chainsawman.system.contract;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber
public final class ContractHistoryTracker {

    private ContractHistoryTracker() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = false)
    public static void onContractEnvironmentalDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        boolean drowning = event.getSource().is(DamageTypes.DROWN);
        boolean fireOrLava = event.getSource().is(DamageTypes.IN_FIRE)
                || event.getSource().is(DamageTypes.ON_FIRE)
                || event.getSource().is(DamageTypes.LAVA);
        // Freezing has no counter of its own. It only raises the climate counter, while a drowning
        // or lava death raises both its own counter and the climate one.
        boolean climateEnvironmental = drowning || fireOrLava || event.getSource().is(DamageTypes.FREEZE);
        if (!climateEnvironmental) {
            return;
        }

        if (drowning) {
            incrementPersistentCounter(player, ContractPersistentKeys.DROWNING_DEATHS_TAG);
        }
        if (fireOrLava) {
            incrementPersistentCounter(player, ContractPersistentKeys.FIRE_LAVA_DEATHS_TAG);
        }
        incrementPersistentCounter(player, ContractPersistentKeys.CLIMATE_ENVIRONMENTAL_DEATHS_TAG);
    }

    private static void incrementPersistentCounter(Player player, String key) {
        if (player == null || key == null || key.isBlank()) {
            return;
        }
        // A missing key reads as 0, and a negative stored value is clamped to 0, so the first
        // increment always writes 1.
        int current = Math.max(0, player.getPersistentData().getInt(key));
        // Stops at Integer.MAX_VALUE so that adding 1 cannot wrap the count to a negative number.
        if (current >= Integer.MAX_VALUE) {
            return;
        }
        player.getPersistentData().putInt(key, current + 1);
    }

    // Carries the death counters over to the respawned player entity.
    @SubscribeEvent
    public static void onContractPlayerClone(PlayerEvent.Clone event) {
        copyPersistentCounter(event.getOriginal(), event.getEntity(), ContractPersistentKeys.DROWNING_DEATHS_TAG);
        copyPersistentCounter(event.getOriginal(), event.getEntity(), ContractPersistentKeys.CLIMATE_ENVIRONMENTAL_DEATHS_TAG);
        copyPersistentCounter(event.getOriginal(), event.getEntity(), ContractPersistentKeys.FIRE_LAVA_DEATHS_TAG);
    }

    private static void copyPersistentCounter(Player original, Player clone, String key) {
        if (original == null || clone == null || key == null || key.isBlank()) {
            return;
        }
        int value = Math.max(0, original.getPersistentData().getInt(key));
        // Zero or missing counts are not written, so the clone keeps whatever value it already
        // holds for that key.
        if (value <= 0) {
            return;
        }
        clone.getPersistentData().putInt(key, value);
    }
}
