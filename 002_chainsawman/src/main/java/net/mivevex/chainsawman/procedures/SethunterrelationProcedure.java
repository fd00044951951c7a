/*
 * Copies the command's "psaffinitynumber" double into the entity's PublicSecurityRelation and
 * marks it for sync. Any value the argument parser accepts is stored as it is, with no range
 * check.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SethunterrelationProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.PublicSecurityRelation = DoubleArgumentType.getDouble(arguments, "psaffinitynumber");
			_vars.markSyncDirty();
		}
	}
}
