/*
 * While the item is held, grants speed level II for 20 ticks, but only if the entity's
 * warfiendPossessed flag is set; repeated calls keep refreshing the effect.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class CatSpinalCordSwordToolInHandTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).warfiendPossessed) {
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20, 1, true, false), null);
		}
	}
}
