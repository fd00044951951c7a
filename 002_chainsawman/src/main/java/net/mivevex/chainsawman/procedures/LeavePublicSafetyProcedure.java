/*
 * Backs a command that takes a "player" entity argument and takes that entity out of public
 * safety. It clears the isOnPublicSafety player variable and marks it for sync, removes the
 * PUBLIC_SAFETY effect from a living entity, then, on the server, runs "team leave @s" as that
 * entity at permission level 4. The argument is resolved again for each of the three steps.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class LeavePublicSafetyProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		{
			ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.isOnPublicSafety = false;
			_vars.markSyncDirty();
		}
		if (commandParameterEntity(arguments, "player") instanceof LivingEntity _entity)
			_entity.removeEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY);

		Entity playerEntity = commandParameterEntity(arguments, "player");
		if (!playerEntity.level().isClientSide() && playerEntity.getServer() != null) {
			// The new source uses the entity's position, rotation, level and names, with the
			// entity itself as the executor, so "@s" resolves to the player and the command
			// reports nowhere.
			playerEntity.getServer().getCommands().performPrefixedCommand(
					new CommandSourceStack(CommandSource.NULL, playerEntity.position(), playerEntity.getRotationVector(),
							playerEntity.level() instanceof ServerLevel _level ? _level : null, 4,
							playerEntity.getName().getString(), playerEntity.getDisplayName(), playerEntity.level().getServer(), playerEntity),
					"team leave @s");
		}
	}

	/**
	 * Returns null after printing the stack trace when the argument cannot be resolved to a single
	 * entity.
	 */
	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
}
