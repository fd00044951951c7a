/*
 * Drains a player's blood bar while the Pochita form effect is active. After each player tick, on
 * every 20th tick of the entity's tick count, it subtracts 3 if the player is in combat and 2.5
 * otherwise, then marks the variables for sync. Once the bar is zero or below, it ends combat and
 * the form and calls the hybrid move reset. The public execute lets other code run the same check
 * without an event.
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
public class ChainsawFullbloodtimerProcedure 
{
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) 
	{
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) 
	{
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) 
	{
		if (entity == null)
			return;
		if (((entity.tickCount) % 20 == 0) 
				&& (entity instanceof LivingEntity _livEnt20 && _livEnt20.hasEffect((ChainsawmanModMobEffects.POCHITA_FORM)))) 
		{
			if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect((ChainsawmanModMobEffects.IN_COMBAT))) 
			{
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar) - 3);
					_vars.markSyncDirty();
				}
			} 
			else 
			{
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar) - 2.5);
					_vars.markSyncDirty();
				}
			}
			// The bar is not clamped and can go negative; for example, 1 minus 3 leaves -2. With a
			// full drain to zero, such as 5 → 2.5 → 0 out of combat, the form ends on the second
			// drain.
			if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar) <= 0)) 
			{
				if (entity instanceof LivingEntity _entity)
					_entity.removeEffect((ChainsawmanModMobEffects.IN_COMBAT));
				if (entity instanceof LivingEntity _entity)
					_entity.removeEffect((ChainsawmanModMobEffects.POCHITA_FORM));
				ResetHybridMovesProcedure.execute(entity);
			}
		}
	}
}
