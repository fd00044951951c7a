/*
 * Command handler that switches the "player" argument's Public Safety leader status by the numeric
 * "state" argument. State 1 sets both flags, adds the entity to the public_safety scoreboard team
 * when that team exists and gives an endless PUBLIC_SAFETY effect; state 0 clears the flags,
 * removes the effect and runs "team leave @s". Any other value, such as 2 or 0.5, changes nothing,
 * since the double is compared exactly.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetleaderProcedure {
	public static void execute(CommandContext<CommandSourceStack> arguments) {
		if (DoubleArgumentType.getDouble(arguments, "state") == 1) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = true;
				_vars.isOnPublicSafety = true;
				_vars.markSyncDirty();
			}
			{
				Entity _ent = commandParameterEntity(arguments, "player");
				// If no public_safety team exists, the join is skipped but the flags and effect
				// are still applied.
				PlayerTeam _tet = ((_ent.level().getScoreboard()).getPlayerTeam("public_safety"));
				if (_tet != null) {
					// Players are team members by profile name, other entities by UUID string.
					if (_ent instanceof Player _player)
						_ent.level().getScoreboard().addPlayerToTeam(_player.getGameProfile().getName(), _tet);
					else
						_ent.level().getScoreboard().addPlayerToTeam(_ent.getStringUUID(), _tet);
				}
			}
			// Added only on the server, never expiring, with particles hidden.
			if ((commandParameterEntity(arguments, "player") instanceof LivingEntity _living && !_living.level().isClientSide()))
				_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.PUBLIC_SAFETY, -1, 0, true, false), null);
		} else if (DoubleArgumentType.getDouble(arguments, "state") == 0) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = commandParameterEntity(arguments, "player").getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = false;
				_vars.isOnPublicSafety = false;
				_vars.markSyncDirty();
			}
			// Removal is not limited to the server, unlike the add above.
			if ((commandParameterEntity(arguments, "player") instanceof LivingEntity _entity))
				_entity.removeEffect(ChainsawmanModMobEffects.PUBLIC_SAFETY);
			{
				Entity _ent = commandParameterEntity(arguments, "player");
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// Run as the entity at permission level 4, so @s is the entity; team leave
					// drops it from whatever team it is on, not only public_safety.
					_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel _level ? _level : null, 4,
							_ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent), ("team leave @s"));
				}
			}
		}
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
