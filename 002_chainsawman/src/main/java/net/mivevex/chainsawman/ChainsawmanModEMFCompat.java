/*
 * Registers a compatibility hook with Entity Model Features when that mod is loaded, by calling
 * its API through reflection with a condition that is true for players whose persistent data holds
 * a non-empty animation name.
 */
package net.mivevex.chainsawman;

import java.lang.reflect.Method;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

public final class ChainsawmanModEMFCompat {
    /**
     * Set before the mod check, so later register calls do nothing, even after a failed attempt or
     * when the mod is absent.
     */
    private static boolean registrationAttempted = false;

    private ChainsawmanModEMFCompat() {
    }

    public static void register() {
        if (registrationAttempted) {
            return;
        }
        registrationAttempted = true;
        if (!ModList.get().isLoaded("entity_model_features")) {
            return;
        }
        try {
            // The API is looked up by name, so the class compiles without that mod; any failure is
            // caught and only logged.
            Class<?> api = Class.forName("traben.entity_model_features.EMFAnimationApi");
            Method registerMethod = api.getMethod("registerVanillaModelCondition", Function.class);
            Function<Object, Boolean> condition = ChainsawmanModEMFCompat::shouldUseVanillaPlayerModel;
            registerMethod.invoke(null, condition);
            ChainsawmanMod.LOGGER.info("Registered Nerdy Player Animator compatibility with Entity Model Features");
        } catch (Throwable throwable) {
            ChainsawmanMod.LOGGER.warn("Could not register Nerdy Player Animator compatibility with Entity Model Features", throwable);
        }
    }

    private static boolean shouldUseVanillaPlayerModel(Object emfEntity) {
        if (emfEntity instanceof Player player) {
            CompoundTag data = player.getPersistentData();
            // getString gives an empty string for a missing key, so a player without this entry
            // yields false.
            String currentAnimation = data.getString("PlayerCurrentAnimation");
            return !currentAnimation.isEmpty();
        }
        return false;
    }
}
