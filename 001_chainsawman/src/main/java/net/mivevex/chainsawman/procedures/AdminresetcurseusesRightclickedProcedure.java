/*
 * Resets a player's curse state and restores their health. It zeroes curseUses, clears
 * cursePayApplied, puts the max-health base back to 20 and, on the server only, applies a short,
 * very strong instant-heal effect. Each variable change is followed by markSyncDirty so the
 * attached player data is resynchronised.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AdminresetcurseusesRightclickedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.curseUses = 0;
			_vars.markSyncDirty();
		}
		{
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.cursePayApplied = false;
			_vars.markSyncDirty();
		}
		// The hasAttribute check guards the getAttribute call, because getAttribute gives no
		// instance for an entity whose attribute map lacks max health.
		if (entity instanceof LivingEntity _livingEntity10 && _livingEntity10.getAttributes().hasAttribute(Attributes.MAX_HEALTH))
			_livingEntity10.getAttribute(Attributes.MAX_HEALTH).setBaseValue(20);
		// Instant health at amplifier 10 for 20 ticks fills the bar back up to the restored
		// 20-point maximum, with no particles or icon shown.
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.HEAL, 20, 10, false, false), null);
	}
}
