/*
 * Runs each tick for an entity with the blood-fiend effect and applies bonuses only while the
 * player variable csm_devil equals 7; otherwise it removes the effect. It refreshes regeneration
 * every 60 ticks, calls BloodfiendhornsProcedure every 10 ticks and freezes the entity while
 * bloodrain is set. It also records in persistent data whether a blood weapon is in the main hand
 * and grants short buffs tiered by bloodbar.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class BloodFiendEffectOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 7) {
			// The 61-tick duration outlasts the 60-tick refresh interval by one tick, so level II
			// regeneration does not lapse between refreshes.
			if (entity.tickCount % 60 == 0 && entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
				_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 61, 1, true, false), null);
			if (entity.tickCount % 10 == 0)
				BloodfiendhornsProcedure.execute(entity);
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodrain) {
				// While bloodrain is set, velocity is zeroed on every call, and amplifier-100
				// slowness and resistance are reapplied for 10 ticks.
				entity.setDeltaMovement(new Vec3(0, 0, 0));
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 100, true, false), null);
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 100, true, false), null);
			}
			// holdingBlood is rewritten on every call from the current main-hand item, so it
			// reflects only the latest tick.
			if ((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.BLOOD_SCYTHE.get()
					|| (entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.BLOOD_AXE.get()
					|| (entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.BLOOD_KATANA.get()
					|| (entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.BLOOD_HAMMER
							.get()) {
				entity.getPersistentData().putBoolean("holdingBlood", true);
			} else {
				entity.getPersistentData().putBoolean("holdingBlood", false);
			}
			// With no blood weapon in the main hand, each of the four weapon types loses at most
			// one matching item per tick, with the crafting grid included in the search. For
			// example, two stray blood katanas disappear over two ticks.
			if (!entity.getPersistentData().getBoolean("holdingBlood")) {
				if (entity instanceof Player _player) {
					ItemStack _setstack = new ItemStack(ChainsawmanModItems.BLOOD_SCYTHE.get());
					ItemStack _stkToRemove = _setstack;
					_player.getInventory().clearOrCountMatchingItems(p -> _stkToRemove.getItem() == p.getItem(), 1, _player.inventoryMenu.getCraftSlots());
				}
				if (entity instanceof Player _player) {
					ItemStack _setstack = new ItemStack(ChainsawmanModItems.BLOOD_AXE.get());
					ItemStack _stkToRemove = _setstack;
					_player.getInventory().clearOrCountMatchingItems(p -> _stkToRemove.getItem() == p.getItem(), 1, _player.inventoryMenu.getCraftSlots());
				}
				if (entity instanceof Player _player) {
					ItemStack _setstack = new ItemStack(ChainsawmanModItems.BLOOD_KATANA.get());
					ItemStack _stkToRemove = _setstack;
					_player.getInventory().clearOrCountMatchingItems(p -> _stkToRemove.getItem() == p.getItem(), 1, _player.inventoryMenu.getCraftSlots());
				}
				if (entity instanceof Player _player) {
					ItemStack _setstack = new ItemStack(ChainsawmanModItems.BLOOD_HAMMER.get());
					ItemStack _stkToRemove = _setstack;
					_player.getInventory().clearOrCountMatchingItems(p -> _stkToRemove.getItem() == p.getItem(), 1, _player.inventoryMenu.getCraftSlots());
				}
			}
			// Tiers: a bloodbar of 75 or more gives strength, resistance and haste, 25 to below 75
			// gives resistance and haste, and below 25 gives nothing. Resistance is skipped during
			// bloodrain, where the amplifier-100 one is already applied.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar >= 75) {
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 10, 0, true, false), null);
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide() && !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodrain)
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 0, true, false), null);
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 10, 0, true, false), null);
			} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar >= 25) {
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide() && !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodrain)
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 0, true, false), null);
				if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
					_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 10, 0, true, false), null);
			}
		} else {
			// An entity whose csm_devil is not 7 loses the effect on its first tick.
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT);
		}
	}
}
