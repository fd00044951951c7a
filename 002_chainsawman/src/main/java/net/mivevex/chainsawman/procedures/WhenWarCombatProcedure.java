/*
 * Rewards a War Fiend player for dealing damage by extending possession time. Every
 * incoming-damage event on a living entity is passed in with its source entity and amount. A
 * reward is given at most once per game tick for each attacker, and the tick is stored only after
 * an extension succeeds.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber
public class WhenWarCombatProcedure {
	private static final double ATTACK_TIME_GAIN = 35.0;
	private static final String LAST_REWARD_TICK_TAG = "warCombatLastRewardTick";

	@SubscribeEvent
	public static void onEntityAttacked(LivingIncomingDamageEvent event) {
		execute(event.getEntity(), event.getSource().getEntity(), event.getAmount());
	}

	/**
	 * Fixed amount of 1.0 so that callers without a damage value still pass the positive-damage
	 * check.
	 */
	public static void execute(Entity entity, Entity sourceEntity) {
		execute(entity, sourceEntity, 1.0F);
	}

	private static void execute(Entity entity, Entity sourceEntity, float damageAmount) {
		if (!(sourceEntity instanceof ServerPlayer attacker))
			return;
		if (!(entity instanceof LivingEntity victim))
			return;
		if (!attacker.isAlive() || attacker.isRemoved())
			return;
		if (!victim.isAlive() || victim.isRemoved())
			return;
		if (victim == attacker)
			return;
		if (!Float.isFinite(damageAmount) || damageAmount <= 0.0F)
			return;

		long currentTick = attacker.level().getGameTime();
		// Hitting several targets in one tick, such as with a sweep, gives only one 35-point gain.
		if (attacker.getPersistentData().contains(LAST_REWARD_TICK_TAG)) {
			long lastRewardTick = attacker.getPersistentData().getLong(LAST_REWARD_TICK_TAG);
			if (lastRewardTick == currentTick)
				return;
		}

		if (!WarFiendTickProcedure.extendPossession(attacker, ATTACK_TIME_GAIN))
			return;

		// Written only after a successful extension, so a refused extension does not use up that
		// tick.
		attacker.getPersistentData().putLong(LAST_REWARD_TICK_TAG, currentTick);
	}
}
