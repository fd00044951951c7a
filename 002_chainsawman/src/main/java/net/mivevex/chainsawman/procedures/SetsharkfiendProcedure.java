/*
 * Sets up the shark fiend on whatever entity the "player" argument selects. It writes race, devil,
 * move and tag fields into that entity's attached PLAYER_VARIABLES data and flags the data for
 * sync. It then adds the effect on the server side only.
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

/**
 * Command procedure that turns the player named by the "player" argument into the shark fiend,
 * resets the selected move slots and gives the lasting Shark Fiend effect.
 */
public class SetsharkfiendProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		// Resolves the "player" argument through commandParameterEntity, which prints the stack
		// trace and returns null when the argument fails to parse.
		ChainsawmanModVariables.PlayerVariables playerVariables = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		playerVariables.csm_race = 2;
		playerVariables.csm_devil = 9;
		playerVariables.SwitchMove = 1;
		// The three selected-move slots are reset to the strings "1", "2" and "3", in slot order.
		playerVariables.SelectedMove1 = "1";
		playerVariables.SelectedMove2 = "2";
		playerVariables.SelectedMove3 = "3";
		// The section-sign sequences are Minecraft formatting codes that wrap the "[ SHARK ]"
		// label.
		playerVariables.CurrentHybridTag = "\u00A79[ SHARK ] \u00A7f";
		// Flags the variables as changed so the values written above get synced.
		playerVariables.markSyncDirty();
		// A duration of -1 makes the effect infinite, and forceAddEffect applies it even where a
		// normal addEffect could be refused.
		if (commandParameterEntity(arguments, "player") instanceof LivingEntity _living && !_living.level().isClientSide())
			_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.SHARK_FIEND, -1, 0, true, false), null);
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
}
