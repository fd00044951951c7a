/*
 * Routes a command to one fiend setup procedure by comparing its "fiend" text with "blood", "war"
 * and "angel". Any other text matches none of them and changes nothing.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.world.entity.Entity;

public class SetfiendprocProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		// The blood setup resolves its own "player" argument from the context instead of using
		// entity.
		if (commandParameterMessage(arguments, "fiend").equals("blood")) {
			SetbloodfiendProcedure.execute(arguments);
		}
		if (commandParameterMessage(arguments, "fiend").equals("war")) {
			SetwarfiendProcedure.execute(entity);
		}
		if (commandParameterMessage(arguments, "fiend").equals("angel")) {
			SetangelfiendProcedure.execute(entity);
		}
	}

	/**
	 * Returns the argument text, or an empty string after printing the trace, which then matches
	 * no branch.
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
