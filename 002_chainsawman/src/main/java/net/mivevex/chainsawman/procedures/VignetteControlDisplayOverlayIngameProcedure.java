/*
 * Returns true only when the entity is living and has the CANTLEAVEMAKIMA effect; a null or
 * non-living entity gives false.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class VignetteControlDisplayOverlayIngameProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (entity instanceof LivingEntity _entGetArmor && _entGetArmor.hasEffect(ChainsawmanModMobEffects.CANTLEAVEMAKIMA));
	}
}
