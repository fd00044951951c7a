/*
 * Tells a player, on the server only, in chat rather than on the action bar, that hunters have
 * been sent after them.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MessageTargetLowProcedure {
	public static void execute(Entity entity) {
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("\u00A7cPublic Safety has sent hunters after you."), false);
	}
}
