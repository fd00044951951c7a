/*
 * Runs each tick of the angel fiend effect and drives a "stolen life" counter kept in the player's
 * synced variables. The counter is clamped to 0–20 and grows by 0.25 for each living entity hit by
 * a 1-damage aura every 20 ticks. It is shown on the action bar every 40 ticks. The effect also
 * maintains armor every 5 ticks and grants regeneration every 100 ticks when the blood bar is at
 * least 25. Every 10 ticks it strips tagged angel items from a player's inventory unless that item
 * is held in the main hand.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;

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
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class AngelfiendOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Clamps values written out of range elsewhere back into 0–20 before anything else reads
		// them, and marks the change for sync.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan > 20) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.stolenLifeSpan = 20;
				_vars.markSyncDirty();
			}
		} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan < 0) {
			{
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.stolenLifeSpan = 0;
				_vars.markSyncDirty();
			}
		}
		if (entity.tickCount % 5 == 0) {
			AngelMaintainArmorProcedure.execute(entity);
		}
		if (entity.tickCount % 20 == 0) {
			{
				// The sample box is centred half a block above the feet and inflated by 1, giving
				// a 2×2×2 cube. Only entities touching the wearer are hurt.
				final Vec3 _center = new Vec3(entity.getX(), entity.getY() + 0.5, entity.getZ());
				List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(1), e -> true).stream()
						.sorted(Comparator.comparingDouble(_ent -> _ent.distanceToSqr(_center))).toList();
				for (Entity entityiterator : _entfound) {
					// The wearer and non-living entities are skipped. Each other living entity in
					// the cube counts separately, so three victims add 0.75 in one sweep.
					if (!(entityiterator == entity) && entityiterator instanceof LivingEntity) {
						// The damage source uses the victim itself as its entity, with the cactus
						// damage type.
						entityiterator.hurt(new DamageSource(world.holderOrThrow(DamageTypes.CACTUS), entityiterator), (float) 1);
						// The counter is re-read after every hit and grows only while it is at
						// most 19. Starting from 0, it rises in 0.25 steps to 19.25 and then stops
						// growing here.
						if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan <= 19) {
							{
								ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
								_vars.stolenLifeSpan = (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan + 0.25;
								_vars.markSyncDirty();
							}
						}
					}
				}
			}
		}
		if (entity.tickCount % 40 == 0 && entity instanceof Player _player && !_player.level().isClientSide()) {
			// Math.round rounds half up, so 12.5 shows as "13/20".
			_player.displayClientMessage(Component.literal("§e[§fLife Stolen§e]§f§e " + Math.round((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).stolenLifeSpan) + "§f/20"), true);
		}
		// Regeneration lasts 99 ticks and is reapplied every 100, so it ends one tick before the
		// next grant.
		if (entity.tickCount % 100 == 0 && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar >= 25 && entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.REGENERATION, 99, 1, true, false), null);
		}
		if (entity.tickCount % 10 == 0) {
			IItemHandler _ih = entity.getCapability(Capabilities.ItemHandler.ENTITY, null);
			if (_ih instanceof IItemHandlerModifiable _ihModifiable) {
				for (int _idx = 0; _idx < (_ih.getSlots()); _idx++) {
					// The stack is copied so the lambda below compares against a fixed item even
					// while the inventory is being cleared.
					final ItemStack itemstackiterator = _ih.getStackInSlot(_idx).copy();
					// A tagged item is removed only if the player still holds one and it is not
					// the same item as the main-hand stack. A held angel item is therefore kept,
					// and other copies of it survive as well.
					if (itemstackiterator.is(ItemTags.create(ResourceLocation.parse("chainsawman:angelitems"))) && hasEntityInInventory(entity, itemstackiterator)
							&& (!((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == itemstackiterator.getItem()))) {
						if (entity instanceof Player _player)
							_player.getInventory().clearOrCountMatchingItems(p -> itemstackiterator.getItem() == p.getItem(), (int) 64, _player.inventoryMenu.getCraftSlots());
					}
				}
			}
		}
	}

	/**
	 * Only players count; for any other entity this returns false, so no items are stripped. Empty
	 * stacks are ignored, and matches are by item alone.
	 */
	private static boolean hasEntityInInventory(Entity entity, ItemStack itemstack) {
		if (entity instanceof Player _plr)
			return _plr.getInventory().contains(stack -> !stack.isEmpty() && ItemStack.isSameItem(stack, itemstack));
		return false;
	}
}
