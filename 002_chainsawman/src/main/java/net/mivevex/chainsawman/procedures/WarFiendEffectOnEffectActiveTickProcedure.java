/*
 * Runs while the War Fiend effect is active, acting only when csm_devil is 6. While
 * warfiendPossessed is set, it puts the hidden infinite possession effect back if it is missing.
 * It also counts warpossesstime, in survival or adventure only, and ends the possession at 1600
 * calls. Separately, while bloodbar is at least 50, it trades 1.5 bloodbar for Regeneration every
 * 50 calls. Whenever the entity is not possessed, it clears the selected moves and SwitchMove.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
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
			// Re-apply the possession effect only if it is missing.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).warfiendPossessed) {
				// The effect is re-added with duration -1 (infinite), amplifier 0, ambient and
				// with its particles hidden, and only on the server.
				if (!(entity instanceof LivingEntity _livEnt0 && _livEnt0.hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED)))
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED, -1, 0, true, false));
				// getEntityGameType returns null for non-players or unknown players, so only they
				// fail this check. The counter pauses in creative or spectator but keeps its
				// value.
				if (getEntityGameType(entity) == GameType.SURVIVAL || getEntityGameType(entity) == GameType.ADVENTURE) {
					entity.getPersistentData().putDouble("warpossesstime", (entity.getPersistentData().getDouble("warpossesstime") + 1));
					if (entity.getPersistentData().getDouble("warpossesstime") >= 1600) {
						// The effect is removed on either side. The reset below clears
						// warfiendPossessed, so the block at the end also clears the move
						// selection on this same call.
						if (entity instanceof LivingEntity _entity)
							_entity.removeEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED);
						{
							ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.warfiendPossessed = false;
							_vars.warGuilt = 0;
							_vars.markSyncDirty();
						}
						entity.getPersistentData().putDouble("warpossesstime", 0);
					}
				}
			}
			// While bloodbar is below 50, warregen stops counting but keeps its value. For
			// example, bloodbar 50.5 drops to 49 after 50 calls, and the counting then stops.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar >= 50) {
				entity.getPersistentData().putDouble("warregen", (entity.getPersistentData().getDouble("warregen") + 1));
				if (entity.getPersistentData().getDouble("warregen") >= 50) {
					// forceAddEffect applies Regeneration II (amplifier 1) for 45 ticks even to an
					// entity whose canBeAffected check would refuse it.
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 45, 1, true, false), null);
					{
						ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
						_vars.bloodbar = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar - 1.5;
						_vars.markSyncDirty();
					}
					entity.getPersistentData().putDouble("warregen", 0);
				}
			}
			// This runs on every call while the entity is not possessed, rewriting the same empty
			// values and marking sync dirty each time.
			if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).warfiendPossessed) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.SwitchMove = 0;
					_vars.SelectedMove1 = "";
					_vars.SelectedMove2 = "";
					_vars.SelectedMove3 = "";
					_vars.CurrentHybridTag = "";
					_vars.markSyncDirty();
				}
			}
		}
	}

	/**
	 * On the server, the game mode comes from the player's game mode manager. On a client, it
	 * comes from the connection's player-list entry for the player's profile id.
	 */
	private static GameType getEntityGameType(Entity entity) {
		if (entity instanceof ServerPlayer serverPlayer)
			return serverPlayer.gameMode.getGameModeForPlayer();
		if (entity instanceof Player player && player.level().isClientSide()) {
			PlayerInfo playerInfo = Minecraft.getInstance().getConnection().getPlayerInfo(player.getGameProfile().getId());
			if (playerInfo != null)
				return playerInfo.getGameMode();
		}
		return null;
	}
}
