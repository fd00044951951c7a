/*
 * Drains the blood bar of transformed players once per second, faster while the IN_COMBAT effect
 * is present. When the bar runs out it strips hybrid effects and moves. The public overload runs
 * the same logic without an event.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class HybridbloodtimerProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// Only every 20th tick counts, so the drain is per second: 1.5 in combat, 1 otherwise.
		// From 10, in combat it takes 7 seconds to pass zero (10 − 7 × 1.5 = −0.5).
		if (entity.tickCount % 20 == 0 && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
			if (entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.IN_COMBAT) : false) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar - 1.5;
					_vars.markSyncDirty();
				}
			} else {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar - 1;
					_vars.markSyncDirty();
				}
			}
			// Checked after the drain, so the tick that crosses zero triggers the reset itself.
			// The bar is not clamped here and may go negative.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar <= 0) {
				RemoveHybridPotionsProcedure.execute(entity);
				ResetHybridMovesProcedure.execute(entity);
			}
		}
	}
}
