/*
 * Removes the mob effects tied to the entity's current devil form, picked by the csm_devil value
 * in its player data: values 2, 3, 4 and 5 each clear their own effects, and any other value, 1
 * included, removes nothing. Nothing else in the player data is changed.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class RemoveHybridPotionsProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Each removal repeats the LivingEntity pattern check, so a non-living entity with the
		// attachment reaches these branches but loses no effects.
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 2) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMBMARK);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BOMB_HYBRID);
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 3) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
		}
		// Value 4 clears both the katana form effect and its sprint, slash and sprint-marked
		// effects.
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 4) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_HYBRID);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_EFFECT);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SLASH_EFFECT);
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.KATANA_SPRINT_MARKED);
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil) == 5) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID);
		}
	}
}
