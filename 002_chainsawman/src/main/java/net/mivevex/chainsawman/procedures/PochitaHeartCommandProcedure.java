/*
 * Resolves the command's player argument and passes that entity to
 * PochitaGiveHeartCommandProcedure.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Gives the Chainsaw heart to the player named by the command.
 */
public class PochitaHeartCommandProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, CommandContext<CommandSourceStack> arguments) {
		PochitaGiveHeartCommandProcedure.execute(world, x, y, z, commandParameterEntity(arguments, "player"));
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			// A failed lookup prints the trace and returns null, which the give-heart procedure's
			// null check turns into a silent no-op.
			e.printStackTrace();
		}
		return null;
	}
}
