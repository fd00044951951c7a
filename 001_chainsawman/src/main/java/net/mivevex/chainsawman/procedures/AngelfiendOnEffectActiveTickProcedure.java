/*
 * Runs while the effect is active and first clamps stolenLifeSpan into the range 0 to 20. It then
 * does separate work on tickCount multiples of 20, 40, 100 and 10. These drain nearby living
 * entities and grow stolenLifeSpan, show the stolen-life count on the action bar, give
 * regeneration while bloodbar is at least 25, and strip angelitems-tagged items the player is not
 * holding in the main hand. The intervals overlap, so tick 40 runs the 10-, 20- and 40-tick
 * branches in that order.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AngelfiendOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The clamp runs before anything reads the value, so a stored 23 becomes 20 and a stored
		// -2 becomes 0.
		if (((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan > 20) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.stolenLifeSpan = 20;
				_vars.markSyncDirty();
			}
		} else if (((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan < 0) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.stolenLifeSpan = 0;
				_vars.markSyncDirty();
			}
		}
		if (entity.tickCount % 20 == 0) {
			if (entity instanceof Player player) {
				double searchrange = 1;
				{
					// With no curios inventory the helper result is null and the whole drain step
					// is skipped for this pass.
					IItemHandler playerIInventory = ChainsawmanMod.CuriosApiHelper.getCuriosInventory(player);
					if (playerIInventory != null) {
						for (int _sltidx = 0; _sltidx < playerIInventory.getSlots(); _sltidx++) {
							ItemStack itemstackiterator = playerIInventory.getStackInSlot(_sltidx);
							// Every curios slot not holding the suit drains nearby living entities
							if (!(itemstackiterator.getItem() == ChainsawmanModItems.SUIT_ITEM.get())) {
								// The drain repeats for each slot that fails the suit check,
								// including empty slots. With three such slots, every nearby
								// living entity takes 1 damage three times per 20-tick pass, and
								// stolenLifeSpan rises 0.25 per hit.
								Vec3 _center = new Vec3(entity.getX(), entity.getY() + 0.5, entity.getZ());
								// Searchrange 1 grows the zero-size box around a point half a
								// block above the feet into a 2×2×2 cube. Results are ordered
								// nearest first by squared distance.
								for (Entity entityiterator : world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(searchrange), e -> true)
										.stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList()) {
									if ((entityiterator != entity) && entityiterator instanceof LivingEntity) {
										// The cactus-type damage names the victim itself as the
										// source, so the hit is not credited to the player.
										entityiterator.hurt(new DamageSource(world.holderOrThrow(DamageTypes.CACTUS), entityiterator), (float) 1);
										// Growth stops once the value passes 19. Starting from 0
										// in steps of 0.25 it peaks at 19.25, which the display
										// rounds to 19.
										if (((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan <= 19) {
											{
												ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
												// The value is re-read on each hit, so several hits
												// in one pass add up rather than overwrite each
												// other.
												_vars.stolenLifeSpan = ((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan
														+ 0.25;
												_vars.markSyncDirty();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (entity.tickCount % 40 == 0) {
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(
						Component
								.literal(("\u00A7e[\u00A7fLife Stolen\u00A7e]\u00A7f\u00A7e " + Math.round(((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan) + "\u00A7f/20")),
						true);
		}
		// Regeneration lasts 99 ticks and is re-applied every 100 ticks, leaving a one-tick gap
		// each cycle while bloodbar stays at 25 or above.
		if (entity.tickCount % 100 == 0
				&& !(((ChainsawmanModVariables.PlayerVariables) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar < 25))
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 99, 1, true, false), null);
		if (entity.tickCount % 10 == 0) {
			if (entity.getCapability(Capabilities.ItemHandler.ENTITY, null) instanceof IItemHandlerModifiable _modHandEntSlot) {
				for (int _idx = 0; _idx < _modHandEntSlot.getSlots(); _idx++) {
					// The slot contents are copied, so the loop reads a snapshot and never changes
					// the stack inside the handler.
					ItemStack itemstackiterator = _modHandEntSlot.getStackInSlot(_idx).copy();
					// A tagged item survives only while an item of the same type is in the main
					// hand; otherwise every matching stack is cleared.
					if ((itemstackiterator).is(ItemTags.create(ResourceLocation.parse("chainsawman:angelitems"))) && hasEntityInInventory(entity, (itemstackiterator))
							&& !((entity instanceof LivingEntity _livEnt95 ? _livEnt95.getMainHandItem() : ItemStack.EMPTY).getItem() == (itemstackiterator).getItem())) {
						if (entity instanceof Player _player) {
							ItemStack _setstack = itemstackiterator;
							// clearOrCountMatchingItems removes up to 64 items matching the type
							// from the inventory and the crafting grid on each 10-tick pass.
							_player.getInventory().clearOrCountMatchingItems(p -> _setstack.getItem() == p.getItem(), 64, _player.inventoryMenu.getCraftSlots());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when any non-empty stack in a player's inventory has the same item as
	 * itemStack, and false for any non-player entity.
	 */
	private static boolean hasEntityInInventory(Entity player, ItemStack itemStack) {
		if (player instanceof Player _player) {
			return _player.getInventory().contains(stack -> !stack.isEmpty() && ItemStack.isSameItem(stack, itemStack));
		} else {
			return false;
		}
	}
}
