/*
 * When a living entity is about to take damage, a player attacker with csm_race above 0 heals and
 * gains bloodbar. The lower the current bloodbar, the larger both gains are. Below 40 the attacker
 * gets 1.5 health and 6 bloodbar, below 70 it gets 1 and 4.6, and otherwise 0.5 and 3. Each change
 * is flagged with markSyncDirty.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class HurthealProcedure {
	@SubscribeEvent
	public static void onEntityAttacked(LivingDamageEvent.Pre event) {
		// The source entity is null for environmental damage; that case is dropped inside execute.
		if (event.getEntity() != null)
			execute(event, event.getSource().getEntity());
	}

	/**
	 * This overload lets code outside the event bus apply the same heal without an event.
	 */
	public static void execute(Entity sourceentity) {
		execute(null, sourceentity);
	}

	private static void execute(@Nullable Event event, Entity sourceentity) {
		if (sourceentity == null)
			return;
		// Only players with a positive csm_race qualify, so mobs dealing damage never heal this
		// way.
		if (sourceentity instanceof Player && sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race > 0) {
			// The tiers are checked from lowest bloodbar upward. For example, a bloodbar of 38
			// takes the first tier and becomes 44, so the next hit uses the middle tier.
			if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar < 40) {
				if (sourceentity instanceof LivingEntity _entity) {
					// Health is raised through setHealth, which vanilla clamps to the entity's
					// maximum health.
					_entity.setHealth((float) ((sourceentity instanceof LivingEntity _livEnt ? _livEnt.getHealth() : -1) + 1.5));
				}
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar + 6;
					_vars.markSyncDirty();
				}
			} else if (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar < 70) {
				if (sourceentity instanceof LivingEntity _entity) {
					_entity.setHealth((float) ((sourceentity instanceof LivingEntity _livEnt ? _livEnt.getHealth() : -1) + 1));
				}
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar + 4.6;
					_vars.markSyncDirty();
				}
			} else {
				{
					// In the top tier bloodbar still grows by 3 with no upper clamp applied here.
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar + 3;
					_vars.markSyncDirty();
				}
				if (sourceentity instanceof LivingEntity _entity) {
					_entity.setHealth((float) ((sourceentity instanceof LivingEntity _livEnt ? _livEnt.getHealth() : -1) + 0.5));
				}
			}
		}
	}
}
