/*
 * Every 20 ticks this grants one of three effect sets, chosen by where the entity is: water
 * weakens and slows it, fire gives stronger buffs, and otherwise it gets weaker versions of the
 * same buffs. Every 10 ticks, while BOMB_HYBRID is active and LAUNCHINGHEAD is not, up to 64
 * matching TESTEREZEOBJ items are cleared from a player's inventory and crafting grid, and the
 * head slot is then refilled with a fresh one.
 */
package net.mivevex.chainsawman.procedures;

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
		// Each effect lasts 25 ticks and this block reruns every 20, so the effects overlap by 5
		// ticks and stay on without a gap while the condition holds. All are ambient with
		// particles hidden. forceAddEffect applies them even to entities that would normally
		// reject an effect.
		if (entity.tickCount % 20 == 0) {
			// Water is checked before fire, so an entity that is both wet and burning gets only
			// the water set.
			if (entity.isInWater() || entity.isUnderWater()) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 25, 1, true, false), null);
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 25, 2, true, false), null);
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 45, 0, true, false), null);
			} else {
				// Amplifier 1 is level II, so burning raises speed, resistance, fire resistance
				// and haste one level above the else branch.
				if (entity.isOnFire()) {
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 25, 1, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 25, 1, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 25, 1, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 25, 1, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 25, 1, true, false), null);
				} else {
					// These are the same effects at amplifier 0 (level I), except saturation,
					// which stays at amplifier 1 in both branches.
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 25, 0, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 25, 0, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 25, 0, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 25, 0, true, false), null);
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 25, 1, true, false), null);
				}
			}
		}
		if (entity.tickCount % 10 == 0 && (entity instanceof LivingEntity _livEnt1 && _livEnt1.hasEffect(ChainsawmanModMobEffects.BOMB_HYBRID))
				&& (!((entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.LAUNCHINGHEAD))))) {
			// Remove any loose copies, then put the item back on the head slot
			if (entity instanceof Player _player)
				_player.getInventory().clearOrCountMatchingItems(p -> new ItemStack(ChainsawmanModItems.TESTEREZEOBJ.get()).getItem() == p.getItem(), (int) 64, _player.inventoryMenu.getCraftSlots());
			{
				Entity _ent = entity;
				if (_ent instanceof Player _player) {
					// Index 3 of the player's armor list is the head slot, matching the
					// EquipmentSlot.HEAD used for other living entities. setChanged marks the
					// inventory as modified after this direct list write.
					_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.TESTEREZEOBJ.get()));
					_player.getInventory().setChanged();
				} else if (_ent instanceof LivingEntity _living)
					_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.TESTEREZEOBJ.get()));
			}
		}
	}
}
