/*
 * On any living death, a kill counts only when the killer is a player whose possessed flag is set
 * and whose warpossesstime counter is positive. A non-player victim costs 100 from the counter and
 * adds 1 guilt. A player victim costs 200 and adds 3 guilt. At exactly 15 guilt a chat message is
 * sent instead. The counter is floored at 0 after subtracting.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class WhenWarKillsProcedure {
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event.getEntity() != null) {
			// The source entity is null for deaths with no attacker, and the null check in execute
			// then returns early.
			execute(event, event.getEntity(), event.getSource().getEntity());
		}
	}

	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// The Player test comes first, so only players' data is read.
		if (sourceentity instanceof Player && sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed) {
			if (entity instanceof LivingEntity && !(entity instanceof Player)) {
				// Once the counter reaches 0, kills no longer change guilt until something raises
				// it again.
				if ((sourceentity.getPersistentData().getDouble("warpossesstime")) > 0) {
					sourceentity.getPersistentData().putDouble("warpossesstime", (sourceentity.getPersistentData().getDouble("warpossesstime")) - 100);
					if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt == 15) {
						if (sourceentity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Guilt is full."), false);
					} else if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt < 15) {
						{
							double _setval = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + 1;
							sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt = _setval;
							sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
						}
					}
					// Example: a counter of 60 minus 100 gives -40, which is reset to 0.
					if ((sourceentity.getPersistentData().getDouble("warpossesstime")) <= 0) {
						{
							double _setval = 0;
							sourceentity.getPersistentData().putDouble("warpossesstime", _setval);
						}
					}
				}
			} else if (entity instanceof Player) {
				if ((sourceentity.getPersistentData().getDouble("warpossesstime")) > 0) {
					// Killing a player costs twice the time of a mob kill.
					sourceentity.getPersistentData().putDouble("warpossesstime", (sourceentity.getPersistentData().getDouble("warpossesstime")) - 200);
					if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt == 15) {
						if (sourceentity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Guilt is full."), false);
					} else if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt < 15) {
						{
							// The +3 is not capped here. Guilt of 13 becomes 16 and stays there
							// until the active-tick procedure clamps it to 15 at its next 35-tick
							// check.
							double _setval = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + 3;
							sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt = _setval;
							sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
						}
					}
					if ((sourceentity.getPersistentData().getDouble("warpossesstime")) <= 0) {
						{
							double _setval = 0;
							sourceentity.getPersistentData().putDouble("warpossesstime", _setval);
						}
					}
				}
			}
		}
	}
}
