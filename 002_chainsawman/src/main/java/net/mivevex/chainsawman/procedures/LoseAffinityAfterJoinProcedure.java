/*
 * On each server-player login, may lower the player's Pochita affinity by 1, never below 0, then
 * marks the variables for sync and sends the player two chat lines. Nothing happens when the
 * affinity is zero or less, or not finite, or when the coin flip fails.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class LoseAffinityAfterJoinProcedure {
	private static final double AFFINITY_LOSS = 1.0D;
	private static final double MIN_AFFINITY = 0.0D;

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		ChainsawmanModVariables.PlayerVariables vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		double currentAffinity = vars.pochitaAffinity;

		if (currentAffinity <= MIN_AFFINITY)
			return;
		if (!Double.isFinite(currentAffinity))
			return;
		// A fair coin flip, so about half of logins with positive affinity lose a point.
		if (!player.getRandom().nextBoolean())
			return;

		// For example, 0.5 becomes 0 and 3.0 becomes 2.0.
		double newAffinity = Math.max(MIN_AFFINITY, currentAffinity - AFFINITY_LOSS);
		// Stops when subtracting 1 does not change a very large double, so no message claims a
		// loss that did not happen.
		if (newAffinity >= currentAffinity)
			return;

		vars.pochitaAffinity = newAffinity;
		vars.markSyncDirty();

		player.displayClientMessage(Component.literal("§6Pochita missed you while you were gone."), false);
		player.displayClientMessage(Component.literal("§6Pochita Affinity Decreased §8» §e" + formatAffinity(newAffinity) + "§6/???"), false);
	}

	/**
	 * Whole values print with no decimals and others with one: 2.0 gives "2", and 2.25 gives
	 * "2.3". Locale.ROOT keeps '.' as the decimal separator.
	 */
	private static String formatAffinity(double value) {
		if (value == Math.floor(value))
			return Integer.toString((int) value);

		return String.format(Locale.ROOT, "%.1f", value);
	}
}
