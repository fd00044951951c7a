/*
 * Each tick, drops the effect if the possession flag is off, then always hands the entity to
 * WarFiendTickProcedure, which advances the possession timer and can itself end possession and
 * remove the effect. Every 20 ticks it runs the armor, weapon and eye procedures. Every 35 ticks
 * it reads warGuilt from the shared player variables to pick a colour band for the action bar.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Runs each tick while the possessed effect is active; drops the effect once the player flag is
 * cleared, runs the possession timer and its regeneration, reapplies armor, weapon and eyes each
 * second, and shows the guilt counter on a periodic action bar.
 */
public class WarFiendPossessedOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The tick procedure below still runs after this removal; it checks the same flag and
		// returns early itself.
		if (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed) && entity instanceof LivingEntity _entity)
			_entity.removeEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED);
		WarFiendTickProcedure.execute(entity);
		// At 20 game ticks per second this fires about once a second.
		if (entity.tickCount % 20 == 0) {
			WarfiendremovearmorProcedure.execute(world, x, y, z, entity);
			WeaponEmpowerProcedure.execute(entity);
			SeteyeswarProcedure.execute(entity);
		}
		if (entity.tickCount % 35 == 0) {
			// Bands: up to 5 is white, above 5 to 10 is yellow, above 10 but under 15 is gold,
			// exactly 15 is green. For example, guilt 7.4 rounds to 7 and shows yellow "7 / 15". A
			// NaN value matches no branch, so nothing is shown.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt <= 5) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal("§f[GUILT§f] §f" + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt <= 10) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal("§e[§eGUILT§e] §e" + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt < 15) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal("§6[§6GUILT§6] §6" + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt == 15) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal("§a[§aGUILT§a] §a" + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt > 15) {
				{
					// A value over 15 is pinned to 15 with no message this cycle; the next 35-tick
					// cycle then shows it in the green band.
					ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.warGuilt = 15;
					_vars.markSyncDirty();
				}
			}
		}
	}
}
