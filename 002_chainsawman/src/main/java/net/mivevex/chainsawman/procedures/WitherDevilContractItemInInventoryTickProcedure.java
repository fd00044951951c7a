/*
 * For an entity whose canUseContract flag is set, it removes Wither if present and adds 3 health.
 * It also marks the given item stack's custom data with a contract flag.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WitherDevilContractItemInInventoryTickProcedure {
	public static void execute(Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).canUseContract) {
			if ((entity instanceof LivingEntity _livEnt0 && _livEnt0.hasEffect(MobEffects.WITHER))) {
				if (entity instanceof LivingEntity _livingEntity)
					_livingEntity.removeEffect(MobEffects.WITHER);
				if (entity instanceof LivingEntity _entity)
					_entity.setHealth((float) ((entity instanceof LivingEntity _livEnt2 ? _livEnt2.getHealth() : -1) + 3));
			}
			// The tag is written only when it is missing, so an already-marked stack is not
			// rewritten on each call.
			if (!itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract")) {
				CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putBoolean("contract", true));
			}
		}
	}
}
