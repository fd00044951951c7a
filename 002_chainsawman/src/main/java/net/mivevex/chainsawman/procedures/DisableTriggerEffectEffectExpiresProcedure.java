/*
 * Plays the warden heartbeat sound by running /playsound on the server as the given entity, with
 * @s resolving to that entity.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class DisableTriggerEffectEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Runs only server-side. CommandSource.NULL discards command feedback, and permission
		// level 4 lets the command run whatever the entity is.
		if (!entity.level().isClientSide() && entity.getServer() != null)
			entity.getServer().getCommands()
					.performPrefixedCommand(
							new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(),
									entity.level() instanceof ServerLevel _serverLevel ? _serverLevel : null, 4,
									entity.getName().getString(), entity.getDisplayName(), entity.level().getServer(),
									entity),
							"playsound entity.warden.heartbeat master @s");
	}
}
