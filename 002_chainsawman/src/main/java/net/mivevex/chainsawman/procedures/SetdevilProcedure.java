/*
 * Command handler for setting a devil form; only the text "control" is handled. It first clears
 * the previous state with RemoveDevilStateProcedure, then writes race 3, devil 13, the control
 * moves and tag, an endless CONTROL_DEVIL effect and the Public Safety leader flags.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetdevilProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		// The match is exact and case-sensitive; a parse failure yields an empty string, which
		// matches nothing, so the command then does nothing.
		if (commandParameterMessage(arguments, "devil").equals("control")) {
			RemoveDevilStateProcedure.execute(arguments);
			{
				ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.csm_race = 3;
				_vars.csm_devil = 13;
				_vars.SwitchMove = 1;
				_vars.SelectedMove1 = "Control";
				_vars.SelectedMove2 = "Bang";
				_vars.SelectedMove3 = "Authority";
				// These moves and this tag match those written by SetmovescontrolProcedure.
				_vars.CurrentHybridTag = "\u00A7f[\u00A7eCONTROL\u00A7f] ";
				_vars.markSyncDirty();
			}
			// Added only on the server; duration -1 never expires and particles are hidden.
			if ((commandParameterEntity(arguments, "player") instanceof LivingEntity _living && !_living.level().isClientSide()))
				_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.CONTROL_DEVIL, -1, 0, true, false), null);
			{
				ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// Only the flags are set here; unlike SetleaderProcedure, no scoreboard team or
				// PUBLIC_SAFETY effect is applied.
				_vars.isOnPublicSafety = true;
				_vars.publicLeader = true;
				_vars.markSyncDirty();
			}
		}
	}

	private static String commandParameterMessage(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return MessageArgument.getMessage(arguments, parameter).getString();
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			// Returning an empty string keeps the equals check from running on null.
			return "";
		}
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
