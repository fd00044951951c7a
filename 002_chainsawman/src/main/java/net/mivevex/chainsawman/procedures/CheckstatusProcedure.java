/*
 * Once every 20 player ticks, brings the per-player csm_race and csm_devil values back into range
 * and derives the canUseContract and csm_transformed flags from them. The tick handler and the
 * public one-argument execute both lead into the private execute. That method reads and writes the
 * attached PLAYER_VARIABLES data and calls markSyncDirty after every change. The rules run in a
 * fixed order: range reset, race-0 cleanup, the contract flag, then resetting a race that has no
 * devil. A later rule sees the values the earlier rules wrote.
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
public class CheckstatusProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	/**
	 * The event is null when this is reached through execute(Entity), and the body never reads it.
	 */
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// The checks run only on ticks 0, 20, 40 and so on of the entity's own tickCount, not on
		// every tick.
		if (entity.tickCount % 20 == 0) {
			// The fields are doubles, so a fractional value such as 2.5 passes this range check.
			// Only values below 0 or above 3 are reset to 0.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race < 0 || (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 3) {
				{
					double _setval = 0;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race = _setval;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				}
			}
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil < 0 || (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil > 13) {
				{
					double _setval = 0;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil = _setval;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				}
			}
			// Race 0 means no devil and no transformation, so both are cleared here. Each is
			// written only when it differs, so markSyncDirty is not called on every check.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 0) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 0) {
					{
						double _setval = 0;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil = _setval;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
				}
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed) {
					{
						boolean _setval = false;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed = _setval;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
				}
			}
			// The contract flag is false for any non-zero race except the pair race 3 with devil
			// 13. For example, race 2 with devil 5 gives false, race 3 with devil 13 gives true,
			// and race 0 gives true.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race != 0
					&& ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race != 3 || (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 13)) {
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).canUseContract) {
					{
						boolean _setval = false;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).canUseContract = _setval;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
				}
			} else {
				if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).canUseContract) {
					{
						boolean _setval = true;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).canUseContract = _setval;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
				}
			}
			// This step runs after the contract step, so a reset here does not yet change the
			// flag. For example, race 2 with devil 0 first sets canUseContract to false, then
			// resets race to 0. The flag only becomes true at the next check, 20 ticks later.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 0 && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 0) {
				{
					double _setval = 0;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race = _setval;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				}
				{
					double _setval = 0;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil = _setval;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				}
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed) {
					{
						boolean _setval = false;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed = _setval;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					}
				}
			}
		}
	}
}
