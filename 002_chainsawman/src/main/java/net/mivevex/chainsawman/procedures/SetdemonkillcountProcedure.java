/*
 * Sets the entity's demonKillCount to the command's "demonkillcount" double and flags the
 * variables for sync. Unlike the lifespan and guilt setters, this one checks no upper bound.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetdemonkillcountProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.demonKillCount = DoubleArgumentType.getDouble(arguments, "demonkillcount");
			_vars.markSyncDirty();
		}
	}
}
