/*
 * After every player tick, lowers each player's publicSafetyCooldown by 40 once every 40 ticks and
 * clamps negative values to 0. The public execute(Entity) runs the same step without an event.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class PublicsafetycooldowntickProcedure {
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
		// Runs only on ticks where tickCount is a multiple of 40. For example, 100 becomes 60,
		// then 20, then -20, and the check below resets that to 0 on the same tick.
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).publicSafetyCooldown != 0) && ((entity.tickCount % 40) == 0)) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicSafetyCooldown = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).publicSafetyCooldown - 40;
				_vars.markSyncDirty();
			}
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).publicSafetyCooldown < 0) && ((entity.tickCount % 40) == 0)) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicSafetyCooldown = 0;
				_vars.markSyncDirty();
			}
		}
	}
}
