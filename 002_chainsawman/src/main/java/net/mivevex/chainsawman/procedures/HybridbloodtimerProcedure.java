/*
 * Drains a transformed player's bloodbar once every 20 ticks on each post player tick, skipping
 * players in full form. The drain is larger while the In Combat effect is active, and proficiency
 * shrinks it. When bloodbar reaches zero or below, hybrid potions are removed and moves are reset.
 * The public overload runs the same logic without an event.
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
		if (entity.tickCount % 20 == 0 && !entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).ChainsawFullForm
				&& entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed) {
			if (entity instanceof LivingEntity _livingResetCombat1 && _livingResetCombat1.hasEffect(ChainsawmanModMobEffects.IN_COMBAT)) {
				// In combat the drain is 1.5 − proficiency × 0.005, for example 1.5 at proficiency
				// 0 and 1.0 at proficiency 100.
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
						- (1.5 - entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency * 0.005);
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			} else {
				// Out of combat the drain is 1 − proficiency × 0.005, so at proficiency 100 it
				// falls to 0.5 per interval.
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
						- (1 - entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).hybrid_proficiency * 0.005);
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			}
			// This check repeats on every interval while the player stays transformed and out of
			// full form.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar <= 0) {
				RemoveHybridPotionsProcedure.execute(entity);
				ResetHybridMovesProcedure.execute(entity);
			}
		}
	}
}
