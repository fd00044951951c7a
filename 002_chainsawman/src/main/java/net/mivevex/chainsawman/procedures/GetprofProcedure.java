/*
 * Shows a player their hybrid proficiency in chat, from the server, rounded to two decimals.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class GetprofProcedure {
	public static void execute(Entity entity) {
		if (!(entity instanceof Player _player) || _player.level().isClientSide())
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// Math.round(v * 100) / 100.0 rounds to two places: 3.14159 becomes 314 and then 3.14.
		_player.displayClientMessage(Component.literal("Hybrid proficiency: " + Math.round(_vars.hybrid_proficiency * 100) / 100.0), false);
	}
}
