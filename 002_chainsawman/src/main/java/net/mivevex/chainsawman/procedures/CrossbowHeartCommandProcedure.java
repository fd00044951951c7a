/*
 * Makes the command's "player" target the Crossbow hybrid under a world-wide isCrossbowOccupied
 * flag in MapVariables. If the flag is set, only the named player is told in chat. Otherwise the
 * flag is set and synced, the player becomes race 1, devil 3 and untransformed with 100 blood, and
 * gets an endless hidden HYBRID_DETECT effect.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Makes the player named by the command the Crossbow hybrid, unless another player already holds
 * the Crossbow devil in this world.
 */
public class CrossbowHeartCommandProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, CommandContext<CommandSourceStack> arguments) {
		Entity entity = commandParameterEntity(arguments, "player");
		// An argument that fails to resolve stops the command, leaving only the printed trace.
		if (entity == null)
			return;
		ChainsawmanModVariables.MapVariables _map = ChainsawmanModVariables.MapVariables.get(world);
		if (_map.isCrossbowOccupied) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("The Crossbow Devil already has a host."), false);
			return;
		}
		// The flag is raised before the player's variables change and is never lowered in this
		// code.
		_map.isCrossbowOccupied = true;
		_map.markSyncDirty();
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		_vars.csm_race = 1;
		_vars.csm_devil = 3;
		_vars.csm_transformed = false;
		_vars.bloodbar = 100;
		_vars.markSyncDirty();
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.HYBRID_DETECT, -1, 0, false, false), null);
	}

	/**
	 * Returns the resolved entity, or null after printing the trace of a CommandSyntaxException.
	 */
	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}
}
