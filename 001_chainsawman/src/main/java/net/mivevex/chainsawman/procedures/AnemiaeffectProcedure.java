/*
 * Applies anemia penalties each call to a race-1 player who is neither transformed nor collapsed
 * and whose bloodbar is at most 20. A counter kept in persistent data rises by one per call. Every
 * 60 calls it shows a red action-bar warning and starts again from 0. Nausea is added only when
 * absent. Slowness and mining fatigue are re-applied on every call with a 35-tick duration, so
 * they last as long as the conditions hold.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AnemiaeffectProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// All four conditions must hold, and a bloodbar of exactly 20 still counts as low.
		if (((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 20
				&& !((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).collapsed
				&& (((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 1
						&& !((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed)) {
			// The counter is stored in the entity's persistent NBT rather than a local, so it
			// survives from one call to the next.
			entity.getPersistentData().putDouble("showtextblood", (entity.getPersistentData().getDouble("showtextblood") + 1));
			if (entity.getPersistentData().getDouble("showtextblood") >= 60) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A7cYou\u2019re useless without blood.")), true);
				entity.getPersistentData().putDouble("showtextblood", 0);
			}
			// The empty branch leaves a running nausea effect alone, because re-adding it every
			// call would keep restarting its 200-tick timer.
			if ((entity instanceof LivingEntity _livEnt38 ? _livEnt38.hasEffect(MobEffects.CONFUSION) : false)) {
			} else if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 1, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 35, 1, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 35, 1, true, false), null);
		}
	}
}
