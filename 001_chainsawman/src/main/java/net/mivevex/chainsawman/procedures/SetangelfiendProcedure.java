/*
 * Gives an entity the angel fiend setup. It writes the race and devil codes, adds an endless
 * ANGELFIEND effect on the server only, and then fills the three move slots and the hybrid tag.
 * The variables are flagged for sync after each group of writes.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SetangelfiendProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.csm_race = 2;
			// SetangeleffectProcedure looks for this devil value on every player tick to keep the
			// angel effect and wings active.
			_vars.csm_devil = 8;
			_vars.SwitchMove = 1;
			_vars.markSyncDirty();
		}
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.ANGELFIEND, -1, 0, true, false), null);
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.SelectedMove1 = "Angelic Dash";
			_vars.SelectedMove2 = "Weapon Creation";
			_vars.SelectedMove3 = "Halo Flash";
			_vars.CurrentHybridTag = "§e[ANGEL] §c";
			_vars.markSyncDirty();
		}
	}
}
