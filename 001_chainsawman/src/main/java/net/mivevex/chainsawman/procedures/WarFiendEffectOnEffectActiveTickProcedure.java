/*
 * Runs, on each call, for entities whose csm_devil is 6: it keeps the WAR_FIEND_POSSESSED effect
 * in step with the warfiendPossessed flag, ends possession after a counted limit in survival or
 * adventure, and trades blood for regeneration. Counters live in the entity's persistent data,
 * while flags and the blood bar live in the player variables, so each change to those is followed
 * by markSyncDirty. While not possessed, every call clears the move selection and a parcool
 * effect; because the timeout clears the flag first, that reset also runs in the same call that
 * ends possession.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarFiendEffectOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 6) {
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).warfiendPossessed) {
				// Re-adds the effect whenever the flag is set but the effect is missing, with
				// duration -1, which never runs out. Only the server adds it.
				if (!(entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED))) {
					if (entity instanceof LivingEntity && !entity.level().isClientSide())
						((LivingEntity) entity)
								.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED, -1, 0, true, false));
				}
				// getEntityGameType gives null for non-players or missing client info, so those
				// never advance the timer. When the counter reaches 1600, the effect is removed,
				// warGuilt drops to 0 and the counter restarts from 0.
				if (getEntityGameType(entity) == GameType.SURVIVAL || getEntityGameType(entity) == GameType.ADVENTURE) {
					entity.getPersistentData().putDouble("warpossesstime", entity.getPersistentData().getDouble("warpossesstime") + 1);
					if (entity.getPersistentData().getDouble("warpossesstime") >= 1600) {
						if (entity instanceof LivingEntity)
							((LivingEntity) entity).removeEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED);
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed = false;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt = 0;
						entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
						entity.getPersistentData().putDouble("warpossesstime", 0);
					}
				}
			}
			// On every 50th call while bloodbar is at least 50, this gives Regeneration II for 45
			// ticks and costs 1.5 blood. For example, 51 drops to 49.5, after which regeneration
			// stops but warregen keeps its count.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar >= 50) {
				entity.getPersistentData().putDouble("warregen", entity.getPersistentData().getDouble("warregen") + 1);
				if (entity.getPersistentData().getDouble("warregen") >= 50) {
					if (entity instanceof LivingEntity && !entity.level().isClientSide())
						((LivingEntity) entity)
								.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, (int) 45, (int) 1, (true), (false)), null);
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1.5;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
					entity.getPersistentData().putDouble("warregen", 0);
				}
			}
			if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).warfiendPossessed) {
				// The command runs as the entity at permission level 4, so @s targets it.
				if (entity.level() instanceof ServerLevel _level) {
					if (!_level.isClientSide() && _level.getServer() != null)
						_level.getServer().getCommands()
								.performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(),
										_level, 4, entity.getName().getString(), entity.getDisplayName(), _level.getServer(), entity),
										("effect clear @s parcool:inexhaustible"));
				}
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SwitchMove = 0;
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SelectedMove1 = "";
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SelectedMove2 = "";
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).SelectedMove3 = "";
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).CurrentHybridTag = "";
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			}
		}
	}

	/**
	 * Reads the game mode from the server player's game mode manager, or on the client from the
	 * connection's player list entry. It returns null for any other entity or when no entry
	 * exists.
	 */
	private static GameType getEntityGameType(Entity entity) {
		if (entity instanceof ServerPlayer _servPl)
			return _servPl.gameMode.getGameModeForPlayer();
		else if (entity instanceof Player _plrClnt && _plrClnt.level().isClientSide()) {
			PlayerInfo playerinfo = Minecraft.getInstance().getConnection()
					.getPlayerInfo(_plrClnt.getGameProfile().getId());
			return playerinfo != null ? playerinfo.getGameMode() : null;
		}
		return null;
	}
}
