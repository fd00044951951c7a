/*
 * Each call adds 1 to the entity's controlhunger counter, and for players drains food in two
 * steps: at exactly 100 saturation drops to 0 and food level falls by 2, and once the counter
 * passes 200 food falls by 2 again and the counter restarts.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ControllingOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().putDouble("controlhunger", entity.getPersistentData().getDouble("controlhunger") + 1);
		if (entity.getPersistentData().getDouble("controlhunger") == 100) {
			if (entity instanceof Player _player)
				_player.getFoodData().setSaturation((float) 0);
			if (entity instanceof Player _player)
				_player.getFoodData().setFoodLevel((int) ((entity instanceof Player _plr ? _plr.getFoodData().getFoodLevel() : 0) - 2));
		}
		// The counter reaches 201 before this resets it, so one full cycle spans 201 calls.
		if (entity.getPersistentData().getDouble("controlhunger") > 200) {
			if (entity instanceof Player _player)
				_player.getFoodData().setFoodLevel((int) ((entity instanceof Player _plr ? _plr.getFoodData().getFoodLevel() : 0) - 2));
			entity.getPersistentData().putDouble("controlhunger", 0);
		}
	}
}
