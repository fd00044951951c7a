/*
 * Command handler that takes the entity from the player argument and zeroes or clears the listed
 * transformation, move, hook, position and timer fields in its player variables. It flags the
 * variables for sync once, then removes every active effect if the entity is living.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class RemoveDevilStateProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		{
			ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.collapsed = false;
			_vars.csm_transformed = false;
			_vars.isTransforming = false;
			_vars.isDestransforming = false;
			_vars.isStalled = false;
			_vars.ChainsawFullForm = false;
			_vars.deathPochita = false;
			_vars.csmFormTick = 0;
			_vars.csmFormState = 0;
			_vars.collapseNextRegen = 0;
			_vars.csm_devil = 0;
			// With csm_race at 0, the threat trace no longer flags this player by race; only a
			// relation at or below -5 still would.
			_vars.csm_race = 0;
			_vars.ChainsHeartTick = 0;
			_vars.warGuilt = 0;
			_vars.allayUse = 0;
			_vars.chainsawhead_chain = 0;
			_vars.SwitchMove = 0;
			_vars.hookX = 0;
			_vars.hookY = 0;
			_vars.hookZ = 0;
			_vars.hookImpulseTicks = 0;
			_vars.lookTicks = 0;
			_vars.hell_stage = 0;
			_vars.earthX = 0;
			_vars.earthY = 0;
			_vars.earthZ = 0;
			_vars.bloodrainTimer = 0;
			_vars.stolenLifeSpan = 0;
			_vars.SelectedMove1 = "";
			_vars.SelectedMove2 = "";
			_vars.SelectedMove3 = "";
			_vars.CurrentHybridTag = "";
			_vars.markSyncDirty();
		}
		// The argument is resolved again here, and the instanceof test skips both null and
		// non-living entities.
		if (commandParameterEntity(arguments, "player") instanceof LivingEntity entity)
			entity.removeAllEffects();
	}

	/**
	 * Resolves a named entity argument; on a syntax error it prints the stack trace and returns
	 * null.
	 */
	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> cmdctx, String param) {
		try {
			return EntityArgument.getEntity(cmdctx, param);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
