package net.mivevex.chainsawman.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class WeaponEmpowerProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("chainsawman:warweapons")))
				|| (entity instanceof LivingEntity _livEnt ? _livEnt.getOffhandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("chainsawman:warweapons")))) {
			// Amplifier 0 is level I; ambient is true and particles are hidden.
			if (entity instanceof LivingEntity _livingEntity8 && !_livingEntity8.level().isClientSide())
				_livingEntity8.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20, 0, true, false), null);
			if (entity instanceof LivingEntity _livingEntity11 && !_livingEntity11.level().isClientSide())
				_livingEntity11.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20, 0, true, false), null);
			if (entity instanceof LivingEntity _livingEntity14 && !_livingEntity14.level().isClientSide())
				_livingEntity14.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 20, 0, true, false), null);
		}
	}
}
