/*
 * Handles an admin command that undoes a player's hybrid state. It first runs ResetglobalProcedure
 * with the same world and arguments. It then resolves the "player" argument again for each step:
 * it zeroes csm_race and csm_devil, clears ChainsawFullForm, csm_transformed and deathPochita, and
 * removes all effects. It also revokes the completed chainsawman:hybrid advancement and removes
 * the hybrid tag. commandParameterEntity turns a CommandSyntaxException into a printed stack trace
 * and a null result.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AdminResetHybridRightclickedProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments) {
		ChainsawmanModVariables.PlayerVariables vars = null;
		// The global reset runs before the player-specific field resets below.
		ResetglobalProcedure.execute(world, arguments);
		vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		vars.csm_race = 0;
		vars.markSyncDirty();
		vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		vars.csm_devil = 0;
		vars.markSyncDirty();
		vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		vars.ChainsawFullForm = false;
		vars.markSyncDirty();
		vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		vars.csm_transformed = false;
		vars.markSyncDirty();
		vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		vars.deathPochita = false;
		vars.markSyncDirty();
		// The pattern match is false for a null entity, so this step is skipped when the argument
		// cannot be resolved.
		if (commandParameterEntity(arguments, "player") instanceof LivingEntity _entity)
			_entity.removeAllEffects();
		{
			Entity _ent = commandParameterEntity(arguments, "player");
			if (_ent instanceof ServerPlayer _serverPlayer) {
				var _adv = _serverPlayer.server.getAdvancements().get(ResourceLocation.parse("chainsawman:hybrid"));
				// getOrStartProgress creates a progress record if none exists, and an unknown
				// advancement id leaves _ap null.
				var _ap = _adv != null ? _serverPlayer.getAdvancements().getOrStartProgress(_adv) : null;
				// Only a fully completed advancement has its criteria revoked; partial progress is
				// left as it is.
				if (_ap != null && _ap.isDone())
					for (var _str : _ap.getCompletedCriteria())
						_serverPlayer.getAdvancements().revoke(_adv, _str);
			}
		}
		{
			Entity _player = commandParameterEntity(arguments, "player");
			if (!_player.level().isClientSide() && _player.getServer() != null) {
				// Builds a source at permission level 4 with the player as its entity, so "@s"
				// selects that player. CommandSource.NULL discards any command output.
				_player.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL,
						_player.position(), _player.getRotationVector(), _player.level() instanceof ServerLevel
								? (ServerLevel) _player.level() : null, 4, _player.getName().getString(),
						_player.getDisplayName(), _player.level().getServer(), _player), "tag @s remove hybrid");
			}
		}
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String name) {
		try {
			return EntityArgument.getEntity(arguments, name);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
