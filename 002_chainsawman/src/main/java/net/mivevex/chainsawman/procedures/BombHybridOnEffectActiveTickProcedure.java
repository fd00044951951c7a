/*
 * Runs each tick while the bomb hybrid effect is active and drives three timed jobs off the
 * entity's tickCount. Every 20 ticks it refreshes buffs or penalties depending on water and fire.
 * Every 10 ticks it re-equips the hybrid head item unless the launching-head effect is present.
 * Every 15 ticks it hands off to BombMaintainArmorProcedure. The jobs can land on the same tick:
 * at tickCount 60 the 10-tick and 20-tick jobs both run, and at 30 the 10-tick and 15-tick jobs
 * run.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class BombHybridOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Each effect lasts 25 ticks but is reapplied every 20, so it does not lapse while its
		// condition holds. The ambient flag is true and particles are turned off.
		if ((entity.tickCount % 20) == 0) {
			// Water takes precedence over fire, so an entity that is both burning and wet gets
			// only the penalties in the else branch.
			if (!(entity.isInWater() || entity.isUnderWater())) {
				// Burning raises the buffs to amplifier 1, which is level II. Otherwise they stay
				// at amplifier 0, while saturation is amplifier 1 in both branches.
				if (entity.isOnFire()) {
					// Each effect is added only when the level is not client-side, so the client
					// copy of the entity is left untouched here.
					if (entity instanceof LivingEntity livingEntity6 && !livingEntity6.level().isClientSide())
						livingEntity6.forceAddEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 25, 1, true, false), null);
					if (entity instanceof LivingEntity livingEntity7 && !livingEntity7.level().isClientSide())
						livingEntity7.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 25, 1, true, false), null);
					if (entity instanceof LivingEntity livingEntity8 && !livingEntity8.level().isClientSide())
						livingEntity8.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 25, 1, true, false), null);
					if (entity instanceof LivingEntity livingEntity9 && !livingEntity9.level().isClientSide())
						livingEntity9.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 25, 1, true, false), null);
					if (entity instanceof LivingEntity livingEntity10 && !livingEntity10.level().isClientSide())
						livingEntity10.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 25, 1, true, false), null);
				} else {
					if (entity instanceof LivingEntity livingEntity11 && !livingEntity11.level().isClientSide())
						livingEntity11.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 25, 0, true, false), null);
					if (entity instanceof LivingEntity livingEntity12 && !livingEntity12.level().isClientSide())
						livingEntity12.forceAddEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 25, 0, true, false), null);
					if (entity instanceof LivingEntity livingEntity13 && !livingEntity13.level().isClientSide())
						livingEntity13.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 25, 0, true, false), null);
					if (entity instanceof LivingEntity livingEntity14 && !livingEntity14.level().isClientSide())
						livingEntity14.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 25, 0, true, false), null);
					if (entity instanceof LivingEntity livingEntity15 && !livingEntity15.level().isClientSide())
						livingEntity15.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 25, 1, true, false), null);
				}
			} else {
				// Confusion lasts 45 ticks, which is longer than the 20-tick period, so each
				// reapplication overlaps the previous one.
				if (entity instanceof LivingEntity livingEntity2 && !livingEntity2.level().isClientSide())
					livingEntity2.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 25, 1, true, false), null);
				if (entity instanceof LivingEntity livingEntity3 && !livingEntity3.level().isClientSide())
					livingEntity3.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 25, 2, true, false), null);
				if (entity instanceof LivingEntity livingEntity4 && !livingEntity4.level().isClientSide())
					livingEntity4.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 45, 0, true, false), null);
			}
		}
		// The launching-head effect skips the re-equip step entirely. The pattern binding inside
		// the negation exists only for that test.
		if ((entity.tickCount % 10) == 0 && entity instanceof LivingEntity livingForBomb && livingForBomb.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID)
				&& !(entity instanceof LivingEntity livingForLaunch && livingForLaunch.hasEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD))) {
			if (entity instanceof Player player) {
				// Up to 64 matching items are cleared from the player's inventory and crafting
				// grid before a fresh stack is handed to wear. This way, copies from earlier
				// rounds are removed first.
				ItemStack stackToRemove = new ItemStack(ChainsawmanModItems.TESTEREZEOBJ.get());
				player.getInventory().clearOrCountMatchingItems(
						p -> stackToRemove.getItem() == p.getItem(), 64,
						player.inventoryMenu.getCraftSlots());
			}
			Entity _entity = entity;
			// Players go through wear with index 3 and the chainsawman:hybriditems tag. Other
			// living entities simply get the item put into their head slot.
			if (_entity instanceof Player _player)
				RemoveArmorOnTransformProcedure.wear(_player, 3, new ItemStack(ChainsawmanModItems.TESTEREZEOBJ.get()), ItemTags.create(ResourceLocation.parse("chainsawman:hybriditems")));
			else if (_entity instanceof LivingEntity _living)
				_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.TESTEREZEOBJ.get()));
			if (entity instanceof Player _player)
				_player.getInventory().setChanged();
		}
		// This runs on its own 15-tick period and, unlike the block above, is not gated by the
		// bomb hybrid or launching-head checks.
		if ((entity.tickCount % 15) == 0)
			BombMaintainArmorProcedure.execute(entity);
	}
}
