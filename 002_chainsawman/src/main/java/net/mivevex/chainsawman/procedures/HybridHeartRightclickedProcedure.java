/*
 * Uses a devil heart by running "sethybrid <name> <hybrid>" as the eater, at permission level 4.
 * One heart is consumed only if the player's race and devil changed to this hybrid during the
 * call.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Eating a devil heart runs /sethybrid for the player; the heart is used up only when the player
 * became that hybrid.
 */
public class HybridHeartRightclickedProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack, String hybrid, double devil) {
		if (entity == null)
			return;
		// The state is read before the command runs. A player who already was this hybrid has
		// wasHybrid true, which blocks the shrink, so the heart is kept.
		boolean wasHybrid = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 1 && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == devil;
		if (!entity.level().isClientSide() && entity.getServer() != null) {
			// The command runs only on the server. Its source carries the entity's position,
			// rotation, level, name and the entity itself, and sends output to CommandSource.NULL.
			entity.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(), entity.level() instanceof ServerLevel ? (ServerLevel) entity.level() : null, 4,
					entity.getName().getString(), entity.getDisplayName(), entity.level().getServer(), entity), ("sethybrid " + entity.getName().getString() + " " + hybrid));
		}
		// For example, race 0 before the command and race 1 with a matching devil after it means
		// the command took effect, so one item is used up.
		if (!wasHybrid && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 1 && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == devil)
			itemstack.shrink(1);
	}
}
