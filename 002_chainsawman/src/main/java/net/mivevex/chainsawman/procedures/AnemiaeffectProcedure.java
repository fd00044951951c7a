/*
 * Applies anemia penalties to a player whose blood bar is low. The player must have csm_race 1 and
 * be neither collapsed nor transformed. On the server it shows an action-bar warning every 60
 * ticks and applies nausea, slowness and mining fatigue, all ambient with hidden particles.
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
		// bloodbar 20 still counts as anemic; 21 does not.
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 20)
				&& (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).collapsed)
				&& (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 1
				&& (!(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_transformed)) {
			// This fires only on ticks divisible by 60, so a per-tick caller shows the warning
			// once every 3 seconds instead of every tick.
			if ((entity.tickCount % 60 == 0) && entity instanceof Player _player && !_player.level().isClientSide()) {
				_player.displayClientMessage(Component.literal("\u00a7cYou\u2019re useless without blood."), true);
			}
			// Nausea is added only when absent, so an active instance keeps its remaining time
			// instead of being reapplied on every call.
			if ((entity instanceof LivingEntity _livEnt ? _livEnt.hasEffect(MobEffects.CONFUSION) : false) == false) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 1, true, false), null);
			}
			// Slowness and mining fatigue last only 35 ticks and are reapplied on every call. They
			// lapse shortly after the anemia conditions stop holding.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 35, 1, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 35, 1, true, false), null);
		}
	}
}
