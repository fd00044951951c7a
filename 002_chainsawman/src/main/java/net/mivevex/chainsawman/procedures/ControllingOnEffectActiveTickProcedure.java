/*
 * Drains a player's food through a counter kept in persistent data under "controlhunger", which
 * rises by 1 on each call.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ControllingOnEffectActiveTickProcedure {
    public static void execute(Entity entity) {
        if (entity instanceof Player _player) {

                double controlHunger = (entity.getPersistentData().getDouble("controlhunger")) + 1;

                // From a counter at 0, call 100 sets saturation to 0 and takes 2 food. Call 201
                // takes 2 more and resets the counter to 0, so the cycle repeats. Non-players are
                // ignored.
                if (controlHunger == 100) {
                    _player.getFoodData().setSaturation(0);
                    _player.getFoodData().setFoodLevel(_player.getFoodData().getFoodLevel() - 2);
                } else if (controlHunger > 200) {
                    _player.getFoodData().setFoodLevel(_player.getFoodData().getFoodLevel() - 2);
                    controlHunger = 0;
                }

                entity.getPersistentData().putDouble("controlhunger", controlHunger);
        }
    }
}
