/*
 * Command handler that picks a fiend type from the "fiend" text (blood, war, angel or shark),
 * clears the old state with RemoveDevilStateProcedure, then calls the matching setter. The four
 * strings are distinct, so at most one branch runs; any other text changes nothing, not even the
 * old state.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.world.entity.Entity;

public class SetfiendprocProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		if (commandParameterMessage(arguments, "fiend").equals("blood")) {
			RemoveDevilStateProcedure.execute(arguments);
			SetbloodfiendProcedure.execute(arguments);
		}
		if (commandParameterMessage(arguments, "fiend").equals("war")) {
			RemoveDevilStateProcedure.execute(arguments);
			// The war setter takes the resolved entity rather than the command context.
			SetwarfiendProcedure.execute(commandParameterEntity(arguments, "player"));
		}
		if (commandParameterMessage(arguments, "fiend").equals("angel")) {
			RemoveDevilStateProcedure.execute(arguments);
			SetangelfiendProcedure.execute(arguments);
		}
		if (commandParameterMessage(arguments, "fiend").equals("shark")) {
			RemoveDevilStateProcedure.execute(arguments);
			SetsharkfiendProcedure.execute(arguments);
		}
	}

	private static String commandParameterMessage(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return MessageArgument.getMessage(arguments, parameter).getString();
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			// A parse failure gives an empty string, which matches none of the four names.
			return "";
		}
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			// A failed entity lookup passes null to the war setter.
			return null;
		}
	}
}
