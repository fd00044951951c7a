/*
 * On first spawn, a Pochita is discarded on the server if the isPochitaTamed map variable is set.
 * Otherwise it gets permanent Regeneration II and Resistance I.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PochitaEntityOnInitialEntitySpawnProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (ChainsawmanModVariables.MapVariables.get(world).isPochitaTamed) {
			if (!entity.level().isClientSide())
				entity.discard();
		} else {
			// A duration of -1 makes both effects infinite; ambient is true and particles are
			// hidden.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, -1, 1, true, false), null);
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, -1, 0, true, false), null);
		}
	}
}
