/*
 * Sets the entity's eyeType from the "eyetype" double argument. Each whole value from 1 to 4
 * stores that number, marks the variables for sync, and tells a server-side player "Done!". Values
 * above 4, or at or below 0, only send a hint to choose 1 to 4 and leave eyeType unchanged.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetwareyesProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		// The match uses exact double equality, so 1.0 selects type 1.
		if (DoubleArgumentType.getDouble(arguments, "eyetype") == 1) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				// A literal is stored rather than the argument, so this method only ever writes
				// whole numbers from 1 to 4.
				_vars.eyeType = 1;
				_vars.markSyncDirty();
			}
			// Only a Player on the server gets the reply; other command sources get no text.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Done!"), false);
		} else if (DoubleArgumentType.getDouble(arguments, "eyetype") == 2) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.eyeType = 2;
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Done!"), false);
		} else if (DoubleArgumentType.getDouble(arguments, "eyetype") == 3) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.eyeType = 3;
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Done!"), false);
		} else if (DoubleArgumentType.getDouble(arguments, "eyetype") == 4) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.eyeType = 4;
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Done!"), false);
		} else if (DoubleArgumentType.getDouble(arguments, "eyetype") > 4) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Select a number between 1 and 4."), false);
		} else if (DoubleArgumentType.getDouble(arguments, "eyetype") <= 0) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Select a number between 1 and 4."), false);
		}
	}
}
