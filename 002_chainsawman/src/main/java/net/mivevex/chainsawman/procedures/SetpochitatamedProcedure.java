/*
 * Sets the world-wide isPochitaTamed map variable from the "tamed" boolean argument and marks it
 * for sync. It then sends the executing player a debug line. True produces the message that
 * Pochita can't spawn; false produces the message that it can.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetpochitatamedProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (BoolArgumentType.getBool(arguments, "tamed") == true) {
			{
				ChainsawmanModVariables.MapVariables _vars = ChainsawmanModVariables.MapVariables.get(world);
				_vars.isPochitaTamed = true;
				_vars.markSyncDirty();
			}
			// Only a Player on the server gets the message, so any other command source changes
			// the flag without a reply.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Pochita can't spawn now."), false);
		} else {
			{
				ChainsawmanModVariables.MapVariables _vars = ChainsawmanModVariables.MapVariables.get(world);
				_vars.isPochitaTamed = false;
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("[DEBUG] Pochita can spawn now."), false);
		}
	}
}
