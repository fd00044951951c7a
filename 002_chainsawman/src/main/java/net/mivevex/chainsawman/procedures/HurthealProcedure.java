/*
 * Adds to a player attacker's bloodbar each time a living entity is about to take damage, by a
 * share of the victim's maximum health. csm_race 1 and csm_race above 1 use separate divisors and
 * caps. Within each, the divisor grows once bloodbar reaches 40 and 70, so gains shrink as the bar
 * fills. Attackers that are not players, or whose race is 1 or lower and not exactly 1, get
 * nothing.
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
	/**
	 * The handler fires before damage is applied. The attacker is the damage source's entity,
	 * which is null for sources without one, such as falling.
	 */
	@SubscribeEvent
	public static void onEntityAttacked(LivingDamageEvent.Pre event) {
		if (event.getEntity() != null) {
			execute(event, event.getEntity(), event.getSource().getEntity());
		}
	}

	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity) {
		// Damage with no attacking entity ends here.
		if (entity == null || sourceentity == null)
			return;
		// For race 1, max health is divided by 4, 8 or 10 depending on the tier, and one hit adds
		// at most 50. At bloodbar 30, hitting a mob with 20 max health gains 20 / 4 = 5. At
		// bloodbar 10, hitting a mob with 400 max health gives 100, which is capped to 50.
		if ((sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 1) && (sourceentity instanceof Player)) {
			// The tier comes from bloodbar before this hit, so a single gain can carry it past 40
			// or 70.
			if ((sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar < 40)) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
							+ Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1) / 4.0), 50.0));
					_vars.markSyncDirty();
				}
			} else if ((sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar < 70)) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
							+ Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1) / 8.0), 50.0));
					_vars.markSyncDirty();
				}
			} else {
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
							+ Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1) / 10.0), 50.0));
					_vars.markSyncDirty();
				}
			}
		} else if ((sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race > 1) && (sourceentity instanceof Player)) {
			if ((sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar < 40)) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
							+ Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1) / 6.0), 60.0));
					_vars.markSyncDirty();
				}
			} else if ((sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar < 70)) {
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
							+ Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1) / 10.0), 60.0));
					_vars.markSyncDirty();
				}
			} else {
				{
					ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
					_vars.bloodbar = (sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar
							+ Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.getMaxHealth() : -1) / 12.0), 60.0));
					_vars.markSyncDirty();
				}
			}
		}
	}
}
