package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Drains blood once per second while the flamethrower form lasts (faster in combat) and ends the
 * form when the blood runs out.
 */
public class FlamethrowerHybridOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		// The held Hell Pressure flame (move 1) burns every tick.
		HellpressureProcedure.execute(entity);
		// The Hell Pressure call above runs every tick. The blood drain below runs only when
		// tickCount is a multiple of 20.
		if (entity == null || entity.tickCount % 20 != 0)
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// In combat the drain is 1.5 a second instead of 1, so a bloodbar of 30 lasts 20 seconds
		// instead of 30.
		_vars.bloodbar = _vars.bloodbar - (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.IN_COMBAT) ? 1.5 : 1);
		_vars.markSyncDirty();
		// bloodbar can drop below zero here. Removing the effect is the only thing in this
		// procedure that ends the form.
		if (_vars.bloodbar <= 0 && entity instanceof LivingEntity _entity)
			_entity.removeEffect(ChainsawmanModMobEffects.FLAMETHROWER_HYBRID);
	}
}
