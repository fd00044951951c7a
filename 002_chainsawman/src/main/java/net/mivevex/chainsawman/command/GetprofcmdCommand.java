/*
 * Registers a `getprof` command that needs permission level 2 and passes the command's entity to
 * `GetprofProcedure.execute`. When no entity runs the command, the server level's fake player is
 * used in its place.
 */
package net.mivevex.chainsawman.command;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.mivevex.chainsawman.procedures.GetprofProcedure;

@EventBusSubscriber
public class GetprofcmdCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("getprof").requires(s -> s.hasPermission(2)).executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			double x = arguments.getSource().getPosition().x();
			double y = arguments.getSource().getPosition().y();
			double z = arguments.getSource().getPosition().z();
			Entity entity = arguments.getSource().getEntity();
			// A command run from the console or a command block has no entity, so on a server
			// level the fake player stands in and the procedure gets a non-null entity; on any
			// other level the entity stays null.
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);
			Direction direction = Direction.DOWN;
			if (entity != null)
				direction = entity.getDirection();

			GetprofProcedure.execute(entity);
			// The command reports 0 as its result whatever the procedure did.
			return 0;
		}));
	}
}
