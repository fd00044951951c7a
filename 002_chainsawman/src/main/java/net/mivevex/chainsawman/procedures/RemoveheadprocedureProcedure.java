/*
 * Each post-tick, on client and server, while a player has LAUNCHINGHEAD, two persistent-data
 * counters advance by one: restorehead wraps back to 0 on reaching 160, and bloodhead fires a
 * redstone-block particle burst through a server command every 30 ticks before resetting. The
 * Entity-only overload runs the same logic with no event.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

@EventBusSubscriber
public class RemoveheadprocedureProcedure {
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
		if (entity instanceof LivingEntity _livEnt33 && _livEnt33.hasEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD)) {
			// The counters keep their values when the effect ends; nothing here clears them.
			entity.getPersistentData().putDouble("restorehead", (entity.getPersistentData().getDouble("restorehead") + 1));
			if (entity.getPersistentData().getDouble("restorehead") >= 160) {
				entity.getPersistentData().putDouble("restorehead", 0);
			}
			entity.getPersistentData().putDouble("bloodhead", (entity.getPersistentData().getDouble("bloodhead") + 1));
			if (entity.getPersistentData().getDouble("bloodhead") >= 30) {
				if (!entity.level().isClientSide() && entity.getServer() != null) {
					// Running at permission level 4 as the entity makes @s resolve to it; 50
					// particles spawn 1.3 blocks above its feet in force mode.
					entity.getServer().getCommands().performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(), entity.level() instanceof ServerLevel _level ? _level : null, 4, entity.getName().getString(),
									entity.getDisplayName(), entity.level().getServer(), entity),
							("execute at @s run particle block{block_state:{Name:redstone_block}} ~ ~1.3 ~ 0 0 0 10 50 force"));
				}
				// The reset sits outside the server check, so the client's copy of the counter
				// also wraps every 30 ticks.
				entity.getPersistentData().putDouble("bloodhead", 0);
			}

		}
	}
}
