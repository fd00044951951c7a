/*
 * Stores the "stolenlifespan" double in the entity's stolenLifeSpan only when it is at most 20,
 * then flags the variables for sync. For example, 20 is stored, while 20.5 is ignored and no
 * message is sent.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetstolenlifespanProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (DoubleArgumentType.getDouble(arguments, "stolenlifespan") <= 20) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.stolenLifeSpan = DoubleArgumentType.getDouble(arguments, "stolenlifespan");
				_vars.markSyncDirty();
			}
		}
	}
}
