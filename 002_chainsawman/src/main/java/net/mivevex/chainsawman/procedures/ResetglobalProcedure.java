/*
 * Performs the same slot release as ResetglobalDevilDecisionProcedure, but for the entity named in
 * a command's player argument rather than a passed entity. The argument is resolved again for
 * every comparison through commandParameterEntity. The csm_devil value of that entity picks which
 * occupancy flag in the map variables is cleared, and value 1 also clears isPochitaTamed.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ResetglobalProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments) {
		if (((commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 1) {
			ChainsawmanModVariables.MapVariables.get(world).isChainsawOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).isPochitaTamed = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 2) {
			ChainsawmanModVariables.MapVariables.get(world).isBombOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 3) {
			ChainsawmanModVariables.MapVariables.get(world).isCrossbowOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 4) {
			ChainsawmanModVariables.MapVariables.get(world).isKatanaOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
		if (((commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 5) {
			ChainsawmanModVariables.MapVariables.get(world).isFlameOccupied = false;
			ChainsawmanModVariables.MapVariables.get(world).markSyncDirty();
		}
	}

	/**
	 * Returns the entity the argument resolves to. When resolution fails with a
	 * CommandSyntaxException, for example when the selector finds no entity, it prints the stack
	 * trace and returns null.
	 */
	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
