/*
 * Runs the server-side possession timer for players whose devil id is 6. While the possession flag
 * is set, each call adds one to csmFormTick and ends possession once it reaches 1600. If
 * possession is still on, it also counts a regeneration timer kept in the player's persistent
 * data, and spends blood to give regeneration. extendPossession lets the kill handler lower the
 * same counter, which leaves more time before the end.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarFiendTickProcedure {
	private static final int WAR_FIEND_ID = 6;
	/**
	 * 1600 ticks is 80 seconds at 20 ticks per second.
	 */
	private static final double POSSESSION_DURATION = 1600.0d;
	/**
	 * Regeneration is given after 50 eligible ticks in a row. It lasts 60 ticks at amplifier 1
	 * (level II) and costs 1.5 blood, and needs at least 50 blood.
	 */
	private static final int REGEN_INTERVAL = 50;
	private static final int REGEN_DURATION = 60;
	private static final int REGEN_AMPLIFIER = 1;
	private static final double MINIMUM_BLOOD_FOR_REGEN = 50.0d;
	private static final double REGEN_BLOOD_COST = 1.5d;
	private static final String REGEN_TIMER_TAG = "warregen";

	public static void execute(Entity entity) {
		if (entity instanceof ServerPlayer player) {
			if (!player.isAlive() || player.isRemoved())
				return;

			ChainsawmanModVariables.PlayerVariables variables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			if (variables.csm_devil != WAR_FIEND_ID)
				return;

			// The flag was cleared elsewhere, so remove any leftover effect and regeneration
			// count.
			if (!variables.warfiendPossessed) {
				removePossessionEffect(player);
				resetRegenTimer(player);
				return;
			}

			tickPossession(player, variables);
			// tickPossession may just have ended possession, so regeneration is skipped on that
			// tick.
			if (!variables.warfiendPossessed)
				return;

			tickBloodRegeneration(player, variables);
		}
	}

	private static void tickPossession(ServerPlayer player, ChainsawmanModVariables.PlayerVariables variables) {
		// A NaN or infinite counter starts again from 0, and out-of-range values are clamped to
		// 0..1600.
		double currentTick = sanitizeFormTick(variables.csmFormTick);
		currentTick = currentTick + 1.0d;

		// For example, a stored 1599 becomes 1600 here and ends possession; 1600 itself is never
		// stored.
		if (currentTick >= POSSESSION_DURATION) {
			endPossession(player, variables);
			return;
		}

		variables.csmFormTick = currentTick;
		// The counter changes every tick, but it is flagged for sync only on every 20th tick.
		if (player.tickCount % 20 == 0)
			variables.markSyncDirty();
	}

	/**
	 * Returns true only when the counter really went down. For example, counter 300 and ticks 400
	 * gives 0 and true; a counter already at 0 gives false and no sync.
	 */
	public static boolean extendPossession(Entity entity, double ticks) {
		if (!(entity instanceof ServerPlayer player))
			return false;
		if (!player.isAlive() || player.isRemoved())
			return false;
		if (ticks <= 0.0d || !Double.isFinite(ticks))
			return false;

		ChainsawmanModVariables.PlayerVariables variables = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (variables.csm_devil != WAR_FIEND_ID)
			return false;

		if (!variables.warfiendPossessed)
			return false;

		double currentTick = sanitizeFormTick(variables.csmFormTick);
		double updatedTick = Math.max(0.0d, currentTick - ticks);
		if (Double.compare(updatedTick, currentTick) == 0)
			return false;

		variables.csmFormTick = updatedTick;
		variables.markSyncDirty();
		return true;
	}

	private static void endPossession(ServerPlayer player, ChainsawmanModVariables.PlayerVariables variables) {
		variables.warfiendPossessed = false;
		variables.csmFormTick = 0.0d;
		variables.warGuilt = 0.0d;
		resetSelectedMoves(variables);
		resetRegenTimer(player);
		removePossessionEffect(player);
		variables.markSyncDirty();
	}

	private static void tickBloodRegeneration(ServerPlayer player, ChainsawmanModVariables.PlayerVariables variables) {
		if (variables.bloodbar < MINIMUM_BLOOD_FOR_REGEN || player.getHealth() >= player.getMaxHealth()) {
			resetRegenTimer(player);
			return;
		}

		// A missing tag reads as 0, so the first eligible tick stores 1 and the 50th eligible tick
		// in a row grants regeneration. Low blood or full health clears the count.
		int regenTimer = player.getPersistentData().getInt(REGEN_TIMER_TAG) + 1;
		if (regenTimer < REGEN_INTERVAL) {
			player.getPersistentData().putInt(REGEN_TIMER_TAG, regenTimer);
			return;
		}

		resetRegenTimer(player);
		// Ambient true and visible false, so the effect shows no particles.
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REGEN_DURATION, REGEN_AMPLIFIER, true, false));
		variables.bloodbar = Math.max(0.0d, variables.bloodbar - REGEN_BLOOD_COST);
		variables.markSyncDirty();
	}

	private static double sanitizeFormTick(double value) {
		if (!Double.isFinite(value))
			return 0.0d;

		return Math.max(0.0d, Math.min(POSSESSION_DURATION, value));
	}

	private static void removePossessionEffect(ServerPlayer player) {
		if (!player.hasEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED))
			return;

		player.removeEffect(ChainsawmanModMobEffects.WAR_FIEND_POSSESSED);
	}

	/**
	 * Clears the same five fields that WarmovesProcedure fills in.
	 */
	private static void resetSelectedMoves(ChainsawmanModVariables.PlayerVariables variables) {
		variables.SwitchMove = 0.0d;
		variables.SelectedMove1 = "";
		variables.SelectedMove2 = "";
		variables.SelectedMove3 = "";
		variables.CurrentHybridTag = "";
	}

	private static void resetRegenTimer(ServerPlayer player) {
		player.getPersistentData().remove(REGEN_TIMER_TAG);
	}
}
