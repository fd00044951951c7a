/*
 * For an entity whose csm_devil value is 9, grants potion buffs based on the bloodbar value and
 * manages a SHARK_FIEND_HEAD_HELMET in the head slot. Any other csm_devil value removes the
 * SHARK_FIEND effect instead. Regeneration is refreshed every 60 ticks and the bloodbar buffs on
 * every call. The helmet is checked every 15 ticks: it is put on unless a SHARK_HEAD_HELMET is
 * worn or the fin or invisibility effect is active, and in those cases a worn fiend helmet is
 * cleared to air.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class SharkFiendOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 9) {
			// Applies Regeneration II (amplifier 1) for 61 ticks every 60 ticks, so each instance
			// outlasts the gap by one tick and the effect never lapses. It is ambient and hides
			// its particles.
			if (entity.tickCount % 60 == 0) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 61, 1, true, false), null);
			}
			// At 75 or more the entity gets strength, resistance and haste. From 25 to 74 it gets
			// only resistance and haste, and below 25 it gets nothing. Each effect lasts 10 ticks
			// and is reapplied on every call, so it ends within half a second once the bar drops.
			// For example, a bloodbar of 50 gives resistance and haste.
			if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 75) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 10, 0, true, false), null);
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 0, true, false), null);
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 10, 0, true, false), null);
			} else if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).bloodbar >= 25) {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 0, true, false), null);
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 10, 0, true, false), null);
			}
			if (entity.tickCount % 15 == 0) {
				// The fiend helmet is wanted only when the head slot does not hold
				// SHARK_HEAD_HELMET and neither SHARK_FIEND_FIN nor invisibility is active.
				if (((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() != ChainsawmanModItems.SHARK_HEAD_HELMET.get() && !((entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.SHARK_FIEND_FIN))
						|| (entity instanceof LivingEntity _livEnt8 && _livEnt8.hasEffect(MobEffects.INVISIBILITY))))) {
					if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() != ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()) {
						// A player carrying a fiend helmet has matching copies removed (up to 64,
						// including the crafting grid) before a fresh one is put on the head, so
						// the carried helmet is moved rather than copied.
						if (hasEntityInInventory(entity, new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()))) {
							if (entity instanceof Player _player) {
								ItemStack _stktoremove = new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get());
								_player.getInventory().clearOrCountMatchingItems(p -> _stktoremove.getItem() == p.getItem(), 64, _player.inventoryMenu.getCraftSlots());
							}
							{
								Entity _ent = entity;
								if (_ent instanceof Player _player) {
									// Armor index 3 is the head slot. The item previously worn
									// there goes back into the inventory, or is dropped if the
									// inventory has no room.
									ItemStack _worn = _player.getInventory().armor.get(3);
									_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
									if (!_worn.isEmpty() && !_player.getInventory().add(_worn))
										_player.drop(_worn, false);
									_player.getInventory().setChanged();
								} else if (_ent instanceof LivingEntity _living) {
									_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
								}
							}
						}
					}
					// Reads the head slot again. If it still lacks the fiend helmet, a new one is
					// equipped anyway. This covers a player who carried no copy and any non-player
					// living entity. For non-players, setItemSlot replaces the current head item
					// without returning it.
					if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() != ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()) {
						if (entity instanceof Player _player) {
							ItemStack _stktoremove = new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get());
							_player.getInventory().clearOrCountMatchingItems(p -> _stktoremove.getItem() == p.getItem(), 64, _player.inventoryMenu.getCraftSlots());
						}
						{
							Entity _ent = entity;
							if (_ent instanceof Player _player) {
								ItemStack _worn = _player.getInventory().armor.get(3);
								_player.getInventory().armor.set(3, new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
								if (!_worn.isEmpty() && !_player.getInventory().add(_worn))
									_player.drop(_worn, false);
								_player.getInventory().setChanged();
							} else if (_ent instanceof LivingEntity _living) {
								_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()));
							}
						}
					}
				} else if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getItem() == ChainsawmanModItems.SHARK_FIEND_HEAD_HELMET.get()) {
					{
						// Reached when the fin or invisibility effect is active or a
						// SHARK_HEAD_HELMET is worn. A worn fiend helmet is overwritten with air
						// and is not put back into the inventory.
						Entity _ent = entity;
						if (_ent instanceof Player _player) {
							_player.getInventory().armor.set(3, new ItemStack(Blocks.AIR));
							_player.getInventory().setChanged();
						} else if (_ent instanceof LivingEntity _living) {
							_living.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Blocks.AIR));
						}
					}
				}
			}
		} else {
			// Any other csm_devil value removes SHARK_FIEND from living entities, on both client
			// and server.
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.SHARK_FIEND);
		}
	}

	/**
	 * Returns true only for a player holding a non-empty stack of the same item; count and item
	 * data are ignored. Non-players always give false.
	 */
	private static boolean hasEntityInInventory(Entity entity, ItemStack itemstack) {
		if (entity instanceof Player _player)
			return _player.getInventory().contains(p -> p.isEmpty() ? false : ItemStack.isSameItem(p, itemstack));
		return false;
	}
}
