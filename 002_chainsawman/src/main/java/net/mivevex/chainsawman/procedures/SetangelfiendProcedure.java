/*
 * Command handler that turns the "player" argument into an angel fiend: race 2, devil 8,
 * SwitchMove 1, an endless ANGELFIEND effect, three named moves and a chat tag, with each
 * attachment write followed by markSyncDirty.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetangelfiendProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		{
			ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csm_race = 2;
			_vars.csm_devil = 8;
			_vars.SwitchMove = 1;
			_vars.markSyncDirty();
		}
		// Duration -1 never expires; amplifier 0, ambient true and particles hidden, and
		// forceAddEffect skips the usual can-be-affected check. Applied only on the server.
		if ((commandParameterEntity(arguments, "player") instanceof LivingEntity _living && !_living.level().isClientSide()))
			_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.ANGELFIEND, -1, 0, true, false), null);
		{
			ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SelectedMove1 = "Angelic Dash";
			_vars.SelectedMove2 = "Weapon Creation";
			_vars.SelectedMove3 = "Halo Flash";
			// The first formatting code colours the bracketed label yellow and the second switches
			// to red for the text that follows it.
			_vars.CurrentHybridTag = "\u00A7e[ ANGEL ] \u00A7c";
			_vars.markSyncDirty();
		}
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			// On a failed lookup the stack trace is printed and null is returned.
			return null;
		}
	}
}
