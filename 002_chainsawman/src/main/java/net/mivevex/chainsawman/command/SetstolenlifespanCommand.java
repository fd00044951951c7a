/*
 * Registers /setstolenlifespan at permission level 2, taking one number and passing the parsed
 * context and the executing entity to SetstolenlifespanProcedure. With no player argument, the
 * executor is the only entity handed over. Console and other entity-less sources on a server level
 * get a fake player instead.
 */
package net.mivevex.chainsawman.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.mivevex.chainsawman.procedures.SetstolenlifespanProcedure;

@EventBusSubscriber
public class SetstolenlifespanCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// The argument accepts any double, including zero and negatives. Any lookup in the context
		// must use the name "stolenlifespan".
		event.getDispatcher().register(Commands.literal("setstolenlifespan").requires(s -> s.hasPermission(2)).then(Commands.argument("stolenlifespan", DoubleArgumentType.doubleArg()).executes(arguments -> {
			Level world = arguments.getSource().getUnsidedLevel();
			double x = arguments.getSource().getPosition().x();
			double y = arguments.getSource().getPosition().y();
			double z = arguments.getSource().getPosition().z();
			Entity entity = arguments.getSource().getEntity();
			if (entity == null && world instanceof ServerLevel _servLevel)
				entity = FakePlayerFactory.getMinecraft(_servLevel);
			SetstolenlifespanProcedure.execute(arguments, entity);
			return 0;
		})));
	}
}
