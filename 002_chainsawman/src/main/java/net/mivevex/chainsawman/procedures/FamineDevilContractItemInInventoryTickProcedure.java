/*
 * Removes the hunger effect from a living holder and sets a true "contract" flag in the item
 * stack's custom data.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class FamineDevilContractItemInInventoryTickProcedure {
	public static void execute(Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		if ((entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(MobEffects.HUNGER)) && entity instanceof LivingEntity _entity)
			_entity.removeEffect(MobEffects.HUNGER);
		// The custom data is written only while the flag is absent or false, since a missing key
		// reads as false.
		if (!(itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("contract"))) {
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, _tag -> _tag.putBoolean("contract", true));
		}
	}
}
