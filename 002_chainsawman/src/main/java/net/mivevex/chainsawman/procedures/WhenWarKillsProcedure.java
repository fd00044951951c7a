/*
 * Handles every living death. If the killer is a live server player with devil id 6 who is
 * possessed, the victim is sorted into one of four kinds. Guilt goes up by that kind's amount,
 * capped at 15. The kind's time gain is taken off the possession counter through
 * WarFiendTickProcedure.extendPossession, and a chat line is shown the moment guilt fills.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class WhenWarKillsProcedure {
	private static final int WAR_FIEND_ID = 6;
	private static final double MAX_GUILT = 15.0d;
	private static final double GENERIC_GUILT_GAIN = 1.0d;
	private static final double PASSIVE_GUILT_GAIN = 2.0d;
	private static final double HUMAN_GUILT_GAIN = 3.0d;
	private static final double TAMED_GUILT_GAIN = 8.0d;
	private static final double GENERIC_TIME_GAIN = 200.0d;
	private static final double PASSIVE_TIME_GAIN = 100.0d;
	private static final double HUMAN_TIME_GAIN = 300.0d;
	private static final double TAMED_TIME_GAIN = 400.0d;
	/**
	 * Entity types in the chainsawman:humanguilt tag count as human kills.
	 */
	private static final TagKey<EntityType<?>> HUMAN_GUILT_TAG = TagKey.create(Registries.ENTITY_TYPE,
			ResourceLocation.fromNamespaceAndPath("chainsawman", "humanguilt"));

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		// The source entity can be absent, for example for environmental damage; execute then
		// returns at its instanceof check.
		execute(event.getEntity(), event.getSource().getEntity());
	}

	public static void execute(Entity entity, Entity sourceentity) {
		if (!(sourceentity instanceof ServerPlayer killer) || !(entity instanceof LivingEntity victim))
			return;

		if (!killer.isAlive() || killer.isRemoved() || victim == killer)
			return;

		ChainsawmanModVariables.PlayerVariables variables = killer.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (variables.csm_devil != WAR_FIEND_ID || !variables.warfiendPossessed)
			return;

		KillResult result = classifyVictim(victim);
		double previousGuilt = sanitizeGuilt(variables.warGuilt);
		// For example, guilt 13 plus a human kill's 3 gives 16, which is capped to 15.
		variables.warGuilt = Math.min(MAX_GUILT, previousGuilt + result.guiltGain());

		boolean timeExtended = WarFiendTickProcedure.extendPossession(killer, result.timeGain());
		// extendPossession already flags a sync when it returns true, so this only flags one when
		// the time did not change but guilt did.
		if (!timeExtended && Double.compare(variables.warGuilt, previousGuilt) != 0)
			variables.markSyncDirty();

		// The message fires only on the kill that crosses into full; for example, 13 to 15 shows
		// it, and later kills at 15 do not.
		if (previousGuilt < MAX_GUILT && variables.warGuilt >= MAX_GUILT)
			killer.displayClientMessage(Component.literal("Guilt is full."), false);
	}

	/**
	 * Order matters: a tamed animal is checked first, so it counts as TAMED and not PASSIVE. A
	 * player counts as HUMAN before the tag or the Animal check is tried.
	 */
	private static KillResult classifyVictim(LivingEntity victim) {
		if (victim instanceof TamableAnimal tamable && tamable.isTame())
			return KillResult.TAMED;

		if (victim instanceof ServerPlayer)
			return KillResult.HUMAN;

		if (victim.getType().is(HUMAN_GUILT_TAG))
			return KillResult.HUMAN;

		if (victim instanceof Animal)
			return KillResult.PASSIVE;

		return KillResult.GENERIC;
	}

	private static double sanitizeGuilt(double value) {
		if (!Double.isFinite(value))
			return 0.0d;

		return Math.max(0.0d, Math.min(MAX_GUILT, value));
	}

	/**
	 * Each kind pairs a guilt gain with the ticks taken off the possession counter; for example,
	 * TAMED gives 8 guilt and 400 ticks.
	 */
	private enum KillResult {
		GENERIC(GENERIC_GUILT_GAIN, GENERIC_TIME_GAIN),
		PASSIVE(PASSIVE_GUILT_GAIN, PASSIVE_TIME_GAIN),
		HUMAN(HUMAN_GUILT_GAIN, HUMAN_TIME_GAIN),
		TAMED(TAMED_GUILT_GAIN, TAMED_TIME_GAIN);

		private final double guiltGain;
		private final double timeGain;

		KillResult(double guiltGain, double timeGain) {
			this.guiltGain = guiltGain;
			this.timeGain = timeGain;
		}

		private double guiltGain() {
			return guiltGain;
		}

		private double timeGain() {
			return timeGain;
		}
	}
}
