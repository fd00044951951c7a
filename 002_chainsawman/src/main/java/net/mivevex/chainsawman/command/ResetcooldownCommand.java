/*
 * Registers the command /resetcooldown with no arguments for sources with permission level 2. It
 * runs ResetcooldownProcedure on the entity that sent the command.
 */
package net.mivevex.chainsawman.command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.mivevex.chainsawman.procedures.ResetcooldownProcedure;

@EventBusSubscriber
public class ResetcooldownCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// With no argument nodes, the command always acts on its sender.
		event.getDispatcher().register(Commands.literal("resetcooldown").requires(s -> s.hasPermission(2)).executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			double x = arguments.getSource().getPosition().x();
			double y = arguments.getSource().getPosition().y();
			double z = arguments.getSource().getPosition().z();
			Entity entity = arguments.getSource().getEntity();
			// A source without an entity, such as the server console, acts through a fake player
			// when the level is a ServerLevel.
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);
			// The procedure receives only the sender entity, so it works on that entity.
			ResetcooldownProcedure.execute(entity);
			// The command returns 0 in every case.
			return 0;
		}));
	}
}
