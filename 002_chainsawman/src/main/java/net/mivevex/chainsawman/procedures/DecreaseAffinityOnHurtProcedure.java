/*
 * Lowers a player's Pochita affinity by 5, floored at 0, when they deal incoming damage to their
 * own tamed Pochita on the server, and shows the new value in chat. Damage from other players, or
 * to an untamed Pochita, leaves affinity unchanged.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class DecreaseAffinityOnHurtProcedure {
	private static final double AFFINITY_LOSS = 5.0D;
	private static final double MIN_AFFINITY = 0.0D;

	@SubscribeEvent
	public static void onEntityAttacked(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof PochitaEntityEntity pochita)) return;
		if (!(pochita.level() instanceof ServerLevel)) return;
		if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)) return;
		if (!pochita.isTame() || !pochita.isOwnedBy(attacker)) return;

		decreaseAffinity(attacker);
	}

	private static void decreaseAffinity(ServerPlayer attacker) {
		ChainsawmanModVariables.PlayerVariables variables = attacker.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		double oldAffinity = variables.pochitaAffinity;
		double newAffinity = Math.max(MIN_AFFINITY, oldAffinity - AFFINITY_LOSS);
		// At zero the floor keeps the value the same, so nothing is synced and no message is sent.
		if (newAffinity >= oldAffinity) return;

		variables.pochitaAffinity = newAffinity;
		variables.markSyncDirty();

		attacker.displayClientMessage(Component.literal("§cYou idiot... Why would you hurt Pochita?\n"
				+ "§6Pochita Affinity Decreased §8» §e" + formatAffinity(newAffinity) + "§6/???"), false);
	}

	private static String formatAffinity(double affinity) {
		// Whole values print without decimals and any other value prints with one decimal: 12.0
		// shows as 12, and 7.46 shows as 7.5.
		if (Math.abs(affinity - Math.rint(affinity)) < 0.0001D) {
			return Long.toString(Math.round(affinity));
		}
		return String.format(Locale.ROOT, "%.1f", affinity);
	}
}
