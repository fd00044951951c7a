/*
 * On every level load, and whenever execute(world) is called directly, sets up the collapsed_team
 * and public_safety scoreboard teams once, guarded by the firstJoin map variable.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class OnWorldLoadProcedure {
	@SubscribeEvent
	public static void onWorldLoad(LevelEvent.Load event) {
		execute(event, event.getLevel());
	}

	/**
	 * Entry for callers without an event; it passes null as the event, which the body never reads.
	 */
	public static void execute(LevelAccessor world) {
		execute(null, world);
	}

	private static void execute(@Nullable Event event, LevelAccessor world) {
		// firstJoin is set to true and marked for sync after the teams are made, so later loads
		// skip this block and do not add the same team names again.
		if (!ChainsawmanModVariables.MapVariables.get(world).firstJoin) {
			if (world instanceof Level _level) {
				_level.getScoreboard().addPlayerTeam("collapsed_team");
			}
			if (world instanceof Level _level) {
				_level.getScoreboard().addPlayerTeam("public_safety");
			}
			if (world instanceof Level _level) {
				PlayerTeam pt = _level.getScoreboard().getPlayerTeam("public_safety");
				if (pt != null)
					pt.setAllowFriendlyFire(true);
			}
			ChainsawmanModVariables.MapVariables.get(world).firstJoin = true;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
	}
}
