/*
 * Claims the world's single Chainsaw slot in the map variables, then sets the entity's race and
 * devil to 1, untransformed with 100 blood, and gives it the permanent HYBRID_DETECT effect. When
 * the slot is taken it only tells a player so and changes nothing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Makes the entity the Chainsaw hybrid, unless another player already holds the Chainsaw devil in
 * this world.
 */
public class PochitaGiveHeartCommandProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		ChainsawmanModVariables.MapVariables _map = ChainsawmanModVariables.MapVariables.get(world);
		if (_map.isChainsawOccupied) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("The Chainsaw Devil already has a host."), false);
			return;
		}
		// The flag is set before the player variables, and nothing here clears it, so the slot
		// stays taken until other code resets it.
		_map.isChainsawOccupied = true;
		_map.markSyncDirty();
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		_vars.csm_race = 1;
		_vars.csm_devil = 1;
		_vars.csm_transformed = false;
		_vars.bloodbar = 100;
		_vars.markSyncDirty();
		// A duration of -1 makes the effect endless.
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.HYBRID_DETECT, -1, 0, false, false), null);
	}

}
