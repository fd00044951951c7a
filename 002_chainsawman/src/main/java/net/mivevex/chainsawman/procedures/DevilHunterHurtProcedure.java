/*
 * When a server player deals incoming damage to a Devil Hunter, reports the hit to
 * PublicSafetyWitness if the amount is positive, then always resets the hunter's safe timer in
 * PublicSafetyReporting.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.publicsafety.PublicSafetyReporting;
import net.mivevex.chainsawman.publicsafety.PublicSafetyWitness;

@EventBusSubscriber
public class DevilHunterHurtProcedure {
	@SubscribeEvent
	public static void onEntityAttacked(LivingIncomingDamageEvent event) {
		if (event.getEntity() == null) return;
		// The source's entity is null for damage with no causing entity, and execute returns early
		// in that case.
		execute(event, event.getEntity(), event.getSource().getEntity(), event.getAmount());
	}

	/**
	 * Passes a damage amount of zero, so only the safe-timer reset runs.
	 */
	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity, 0.0F);
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity, float damageAmount) {
		if (entity == null || sourceentity == null) return;
		if (!(entity instanceof DevilHunterEntity hunter)) return;
		if (!(sourceentity instanceof ServerPlayer attacker)) return;
		if (!(hunter.level() instanceof ServerLevel serverLevel)) return;

		// Hits of zero or less skip the witness report but still reset the safe timer below.
		if (damageAmount > 0.0F) {
			PublicSafetyWitness.onHunterHurtByPlayer(hunter, attacker, serverLevel, damageAmount);
		}
		PublicSafetyReporting.resetSafeTimer(hunter);
	}
}
