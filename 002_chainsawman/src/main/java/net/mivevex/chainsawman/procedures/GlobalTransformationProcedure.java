/*
 * Drives form changes once per player tick for players whose csm_race is 1. csmFormState 1 means a
 * transformation is in progress and 2 means a reversion is in progress. In either state,
 * csmFormTick is advanced by one and the call is routed to the per-devil procedure chosen by
 * csm_devil, from 1 to 5. Each check re-reads the player data, so changes made by a called
 * procedure take effect in the later checks of the same tick.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class GlobalTransformationProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity());
	}

	/**
	 * Lets other procedures run the same tick step directly; the event is passed on as null.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Only one state value matches on entry. If a transformation procedure sets csmFormState
		// to 2, the reversion block below also runs in this tick, and csmFormTick rises by two.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState) == 1
				&& (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race) == 1) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// csmFormTick counts the ticks spent in the current state. markSyncDirty flags the
				// changed data so it will be synced.
				_vars.csmFormTick = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormTick) + 1;
				_vars.markSyncDirty();
			}
			// csm_devil selects the procedure: 1 chainsaw, 2 bomb, 3 crossbow, 4 katana, 5
			// flamethrower. Other values only advance the counter.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 1)
				ChainsawTransformationProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 2)
				BombTransformationProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 3)
				CrossbowTransformationProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 4)
				KatanaTransformationProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 5)
				FlamethrowerTransformationProcedure.execute(world, x, y, z, entity);
		}
		// This mirrors the transformation block but calls the reversion procedures, keyed by the
		// same csm_devil values.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState) == 2
				&& (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race) == 1) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.csmFormTick = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormTick) + 1;
				_vars.markSyncDirty();
			}
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 1)
				ChainsawDestransformProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 2)
				BombDestransformProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 3)
				CrossbowDestransformProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 4)
				KatanaDestransformProcedure.execute(world, x, y, z, entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil) == 5)
				FlamethrowerDestransformProcedure.execute(world, x, y, z, entity);
		}
	}
}
