/*
 * Stores the "warguilt" double in warGuilt only when it is at most 15, then flags the variables
 * for sync. For example, 15 is stored, while 16 is dropped without any reply.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetwarguiltProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (DoubleArgumentType.getDouble(arguments, "warguilt") <= 15) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.warGuilt = DoubleArgumentType.getDouble(arguments, "warguilt");
				_vars.markSyncDirty();
			}
		}
	}
}
