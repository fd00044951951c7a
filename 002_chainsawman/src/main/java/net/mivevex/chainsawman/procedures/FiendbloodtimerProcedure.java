/*
 * Drains the PLAYER_VARIABLES bloodbar once per 20 ticks for players whose csm_race is 2 and
 * csm_devil is not 6. It drains faster while the IN_COMBAT effect is active, and it clamps the
 * value at zero. Each change is marked for syncing, and FiendTickUpdateProcedure reacts once the
 * value is 20 or less.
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
public class FiendbloodtimerProcedure {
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
		// Runs once per second at the normal tick rate.
		if (((entity.tickCount) % 20) == 0) {
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 2) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 6) {
					if (entity instanceof LivingEntity _entity && _entity.hasEffect(ChainsawmanModMobEffects.IN_COMBAT)) {
						// The drain is 1.25 per second in combat and 0.25 otherwise, so from 20
						// the bar empties after 16 s of combat or 80 s out of combat.
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1.25);
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					} else {
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 0.25);
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
					// Example: 0.5 − 1.25 = −0.75, which becomes 0.
					if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar < 0) {
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = 0.0;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
				}
			}
		}
	}
}
