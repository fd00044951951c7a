/*
 * Routes a command to one heart procedure by its "hybrid" text: chainsaw, bomb, crossbow, katana
 * or flamethrower. Each procedure receives the world, the position and the whole argument context.
 * The text is read again for each comparison, and text that matches none of the five does nothing.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.world.level.LevelAccessor;

public class SethybridprocedureProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, CommandContext<CommandSourceStack> arguments) {
		if (commandParameterMessage(arguments, "hybrid").equals("chainsaw")) {
			PochitaHeartCommandProcedure.execute(world, x, y, z, arguments);
		}
		if (commandParameterMessage(arguments, "hybrid").equals("bomb")) {
			BombHeartcommandProcedure.execute(world, x, y, z, arguments);
		}
		if (commandParameterMessage(arguments, "hybrid").equals("crossbow")) {
			CrossbowHeartCommandProcedure.execute(world, x, y, z, arguments);
		}
		if (commandParameterMessage(arguments, "hybrid").equals("katana")) {
			KatanaHeartcommandProcedure.execute(world, x, y, z, arguments);
		}
		if (commandParameterMessage(arguments, "hybrid").equals("flamethrower")) {
			FlamethrowerHeartcommandProcedure.execute(world, x, y, z, arguments);
		}
	}

	/**
	 * Returns the message text. On a syntax error it prints the trace and returns an empty string,
	 * which matches no branch.
	 */
	private static String commandParameterMessage(CommandContext<CommandSourceStack> context, String id) {
		try {
			return MessageArgument.getMessage(context, id).getString();
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return "";
		}
	}
}
