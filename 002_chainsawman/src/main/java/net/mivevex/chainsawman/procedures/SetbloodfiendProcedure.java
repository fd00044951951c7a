/*
 * Command handler that makes the entity named by the "player" argument a blood fiend. It sets the
 * race and devil codes and adds an endless BLOOD_FIEND_EFFECT with hidden particles on the server.
 * It then sets the move switch, the three move names and the hybrid tag. The argument is resolved
 * again for each step rather than stored once.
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

public class SetbloodfiendProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		{
			ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csm_race = 2;
			_vars.csm_devil = 7;
			_vars.markSyncDirty();
		}
		// The instanceof test is false for null, so in that case the effect step is skipped.
		if (commandParameterEntity(arguments, "player") instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT, -1, 0, true, false), null);
		{
			ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SwitchMove = 1;
			_vars.SelectedMove1 = "Manifest";
			_vars.SelectedMove2 = "Blood Rain";
			_vars.SelectedMove3 = "Blood Thorns";
			_vars.CurrentHybridTag = "§4[ BLOOD ] §c";
			_vars.markSyncDirty();
		}
	}

	/**
	 * Resolves the named entity argument. On CommandSyntaxException it prints the trace and
	 * returns null.
	 */
	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> context, String id) {
		try {
			return EntityArgument.getEntity(context, id);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
