/*
 * Sets the world-wide publicSafetyState map variable from a numeric "state" argument in the range
 * 0 to 5, and adjusts the calling entity's player variables to match. For every state except 3, an
 * entity of race 3 is reset to race 0 and devil 0. State 3 instead sets race 3, devil 13 and
 * publicLeader, then runs SetmovescontrolProcedure. publicLeader ends true for states 3 and 4 and
 * false for the others. Each branch confirms itself with a debug chat message on the server.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.ChainsawmanModVariables.MapVariables;

public class PublicSafetyStateProcedureProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		// The argument is read again in each else-if, and each comparison is exact. A value such
		// as 2.5 matches no branch, so the method returns with no change and no message.
		if (DoubleArgumentType.getDouble(arguments, "state") == 0) {
			{
				MapVariables _vars = MapVariables.get(world);
				_vars.publicSafetyState = 0;
				_vars.markSyncDirty();
			}
			// Race 3 is what state 3 assigns, so moving to any other state removes it. Entities of
			// other races keep their race and devil.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 3) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.csm_race = 0;
					_vars.csm_devil = 0;
					_vars.markSyncDirty();
				}
			}
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = false;
				_vars.markSyncDirty();
			}
			// Only states 0, 1 and 2 reset hybrid moves; states 4 and 5 leave them as they are.
			ResetHybridMovesProcedure.execute(entity);
			// Feedback goes only to players, and only on the server side.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Makima is now alive."), false);
		} else if (DoubleArgumentType.getDouble(arguments, "state") == 1) {
			{
				MapVariables _vars = MapVariables.get(world);
				_vars.publicSafetyState = 1;
				_vars.markSyncDirty();
			}
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 3) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.csm_race = 0;
					_vars.csm_devil = 0;
					_vars.markSyncDirty();
				}
			}
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = false;
				_vars.markSyncDirty();
			}
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Makima is now dead, but not eaten."), false);
		} else if (DoubleArgumentType.getDouble(arguments, "state") == 2) {
			{
				MapVariables _vars = MapVariables.get(world);
				_vars.publicSafetyState = 2;
				_vars.markSyncDirty();
			}
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 3) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.csm_race = 0;
					_vars.csm_devil = 0;
					_vars.markSyncDirty();
				}
			}
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = false;
				_vars.markSyncDirty();
			}
			ResetHybridMovesProcedure.execute(entity);
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Makima is now eaten, but no one has choosen it's destiny."), false);
		} else if (DoubleArgumentType.getDouble(arguments, "state") == 3) {
			{
				MapVariables _vars = MapVariables.get(world);
				_vars.publicSafetyState = 3;
				_vars.markSyncDirty();
			}
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// Unlike the other branches, this one sets race and devil whatever the entity's
				// current race is.
				_vars.csm_race = 3;
				_vars.csm_devil = 13;
				_vars.publicLeader = true;
				_vars.markSyncDirty();
			}
			// Only state 3 calls this, and it does not reset hybrid moves first.
			SetmovescontrolProcedure.execute(entity);
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] You are the Control Devil."), false);
		} else if (DoubleArgumentType.getDouble(arguments, "state") == 4) {
			{
				MapVariables _vars = MapVariables.get(world);
				_vars.publicSafetyState = 4;
				_vars.markSyncDirty();
			}
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 3) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.csm_race = 0;
					_vars.csm_devil = 0;
					_vars.markSyncDirty();
				}
			}
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// State 4 makes the entity public leader even though any race 3 status was just
				// removed above.
				_vars.publicLeader = true;
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Control Devil is not a player and you are the Public Safety Leader"), false);
		} else if (DoubleArgumentType.getDouble(arguments, "state") == 5) {
			{
				MapVariables _vars = MapVariables.get(world);
				_vars.publicSafetyState = 5;
				_vars.markSyncDirty();
			}
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 3) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.csm_race = 0;
					_vars.csm_devil = 0;
					_vars.markSyncDirty();
				}
			}
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = false;
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Now we dont have an Public Safety Leader nor a Control Devil (player)."), false);
		} else if (DoubleArgumentType.getDouble(arguments, "state") > 5 || DoubleArgumentType.getDouble(arguments, "state") < 0) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] You can't choose a number that isn't between 0 and 5."), false);
		}
	}
}
