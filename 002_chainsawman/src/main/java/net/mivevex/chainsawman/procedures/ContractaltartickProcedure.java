/*
 * While both canUseContract and nearAltar are set, each call shows an action-bar prompt, advances
 * an ambient-sound cycle and counts toward clearing nearAltar. Both counters live in the entity's
 * persistent NBT. After 20 calls with both flags set, nearAltar is turned off and synced, so
 * something must set it again within that window to keep the altar state active.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class ContractaltartickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		boolean detected = false;
		double i = 0;
		double x1 = 0;
		double y1 = 0;
		double z1 = 0;
		double power = 0;
		double max_search_radius = 0;
		double distance_check = 0;
		double search_i = 0;
		double search_j = 0;
		double block_x = 0;
		double block_y = 0;
		double block_z = 0;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).canUseContract == true && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).nearAltar) {
			// The prompt is sent from the server side only. The true argument shows it in the
			// action bar rather than in chat.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("They are hearing you. Say it."), true);
			entity.getPersistentData().putDouble("removenearaltar", (entity.getPersistentData().getDouble("removenearaltar") + 1));
			entity.getPersistentData().putDouble("ambiancealtarblock", (entity.getPersistentData().getDouble("ambiancealtarblock") + 1));
			// ambiancealtarblock runs a 360-call cycle: lava ambient at volume 0.2 on call 100,
			// then nether-wastes additions at volume 0.6 and pitch 0.8 on call 360, which resets
			// the count. The counter is not reset when the flags drop, so the cycle resumes where
			// it stopped.
			if (entity.getPersistentData().getDouble("ambiancealtarblock") == 100) {
				if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
					_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
							_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
							("playsound minecraft:block.lava.ambient neutral @s ~ ~ ~ 0.2"));
				}
			} else if (entity.getPersistentData().getDouble("ambiancealtarblock") == 360) {
				if (entity instanceof Entity _entGetArgs && !_entGetArgs.level().isClientSide() && _entGetArgs.getServer() != null) {
					_entGetArgs.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _entGetArgs.position(), _entGetArgs.getRotationVector(),
							_entGetArgs.level() instanceof ServerLevel ? (ServerLevel) _entGetArgs.level() : null, 4, _entGetArgs.getName().getString(), _entGetArgs.getDisplayName(), _entGetArgs.level().getServer(), _entGetArgs),
							("playsound minecraft:ambient.nether_wastes.additions neutral @s ~ ~ ~ 0.6 0.8"));
				}
				entity.getPersistentData().putDouble("ambiancealtarblock", 0);
			}
		}
		// This check sits outside the flag test, but the counter only grows while both flags are
		// set. For example, 20 calls near the altar clear nearAltar and zero the counter, and the
		// prompt stops from the next call on.
		if (entity.getPersistentData().getDouble("removenearaltar") == 20) {
			{
				boolean _setval = false;
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).nearAltar = _setval;
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			}
			entity.getPersistentData().putDouble("removenearaltar", 0);
		}
	}
}
