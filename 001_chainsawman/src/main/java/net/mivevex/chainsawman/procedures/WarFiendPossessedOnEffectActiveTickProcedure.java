/*
 * Runs on each tick while the possession effect is active. It removes the effect once the synced
 * player data says the entity is no longer possessed. Every 20 ticks it runs the armor and
 * weapon-empower procedures. Every 35 ticks it shows guilt out of 15 on the action bar, formatted
 * by band, and pulls any guilt above 15 back to 15. Guilt is the same synced field that
 * WhenWarKillsProcedure raises on kills.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarFiendPossessedOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Only the effect is removed; the rest of this method still runs on the same tick.
		if (!entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed) {
			if (entity instanceof LivingEntity _livingEntity17)
				_livingEntity17.removeEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED);
		}
		// WeaponEmpowerProcedure grants effects lasting 20 ticks, so calling it at this interval
		// renews them just as they run out.
		if (entity.tickCount % 20 == 0) {
			WarfiendremovearmorProcedure.execute(world, x, y, z, entity);
			WeaponEmpowerProcedure.execute(entity);
		}
		// Bands: up to 5, up to 10, below 15, and exactly 15, each with its own formatting code.
		// For example, guilt 7.4 falls in the second band and rounds to "7 / 15".
		if (entity.tickCount % 35 == 0) {
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt <= 5) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A7f[GUILT\u00A7f] \u00A7f") + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt <= 10) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A7e[\u00A7eGUILT\u00A7e] \u00A7e") + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt < 15) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A76[\u00A76GUILT\u00A76] \u00A76") + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt == 15) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A7a[\u00A7aGUILT\u00A7a] \u00A7a") + (Math.round(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt) + " / 15")), true);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt > 15) {
				{
					// Values above 15 are clamped only on these 35-tick boundaries, and no message
					// is shown on the tick that clamps.
					double _setval = 15;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warGuilt = _setval;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				}
			}
		}
	}
}
