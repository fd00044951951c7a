/*
 * Runs on each active tick of the near-altar effect. On the first call after nearAltar is cleared,
 * it shows an action-bar message to players and sets the flag. The ambiancealtarblock counter then
 * plays a lava sound at 100 and a nether ambience sound at 360, then resets.
 * NearAltarEffectExpiresProcedure clears the same flag and counter when the effect ends.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class NearAltarOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// The nearAltar flag limits the message to once per effect. It is shown on the first call
		// only, until the expiry procedure clears the flag.
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).nearAltar)) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal(("They are hearing you. Say it.")), (true));
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.nearAltar = true;
				_vars.markSyncDirty();
			}
		}
		// The counter runs over 360 calls: the lava sound plays at 100 and the nether sound at
		// 360, where it resets. The next cycle's lava sound is then 100 calls later.
		entity.getPersistentData().putDouble("ambiancealtarblock", (entity.getPersistentData().getDouble("ambiancealtarblock") + 1));
		if (entity.getPersistentData().getDouble("ambiancealtarblock") == 100) {
			new Object() {
				public void ent_exe_command(Entity _ent, String _cmd) {
					// Commands run only on the server, as the entity with permission level 4, so
					// @s and ~ ~ ~ refer to this entity and its position.
					if (!_ent.level().isClientSide() && _ent.getServer() != null) {
						_ent.getServer().getCommands().performPrefixedCommand(
								new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
										_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
								_cmd);
					}
				}
			}.ent_exe_command(entity, "playsound minecraft:block.lava.ambient neutral @s ~ ~ ~ 0.2");
		} else if (entity.getPersistentData().getDouble("ambiancealtarblock") == 360) {
			new Object() {
				public void ent_exe_command(Entity _ent, String _cmd) {
					if (!_ent.level().isClientSide() && _ent.getServer() != null) {
						_ent.getServer().getCommands().performPrefixedCommand(
								new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4,
										_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
								_cmd);
					}
				}
			}.ent_exe_command(entity, "playsound minecraft:ambient.nether_wastes.additions neutral @s ~ ~ ~ 0.6 0.8");
			entity.getPersistentData().putDouble("ambiancealtarblock", 0);
		}
	}
}
