/*
 * Every tenth post-tick, for players of race 2 or in transformed state, it checks both hands.
 * Devil 6 is exempt even when race or state match. A hand holding a non-empty item outside the
 * demonweapons tag gives Weakness on the server. A knife in the main hand is swapped for its
 * no-damage variant. The Weakness lasts 11 ticks, one tick longer than the check interval, so it
 * stays continuous while the condition holds.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class WeaknessHeldWeaponProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// The race or transform test is grouped in parentheses, so the devil-6 exemption applies
		// to both.
		if (entity.tickCount % 10 == 0 && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 2 || entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed)
				&& !(entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_devil == 6)) {
			// Comparing with the empty stack's item skips empty hands, so a bare hand never causes
			// Weakness.
			if (((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() != ItemStack.EMPTY.getItem())) {
				if (!(entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("chainsawman:demonweapons")))) {
					// Amplifier 100 is effect level 101; ambient is true and particles are hidden.
					if (entity instanceof LivingEntity _livingEntity23 && !_livingEntity23.level().isClientSide())
						_livingEntity23.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 11, 100, true, false), null);
				}
			}
			// The swap applies to the main hand only and always sets a single item, whatever the
			// knife stack's count was.
			if ((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.KNIFE.get() && entity instanceof LivingEntity _slot) {
				ItemStack _setstack = new ItemStack(ChainsawmanModItems.KNIFENODAMAGE_1.get()).copy();
				_setstack.setCount(1);
				_slot.setItemInHand(InteractionHand.MAIN_HAND, _setstack);
				// Marks the player's inventory as changed after a direct slot write.
				if (_slot instanceof Player _player)
					_player.getInventory().setChanged();
			}
			// The off hand gets the same tag check but no knife swap.
			if (((entity instanceof LivingEntity _livEnt ? _livEnt.getOffhandItem() : ItemStack.EMPTY).getItem() != ItemStack.EMPTY.getItem())) {
				if (!(entity instanceof LivingEntity _livEnt ? _livEnt.getOffhandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("chainsawman:demonweapons")))) {
					if (entity instanceof LivingEntity _livingEntity49 && !_livingEntity49.level().isClientSide())
						_livingEntity49.forceAddEffect(new MobEffectInstance(MobEffects.WEAKNESS, 11, 100, true, false), null);
				}
			}
		}
	}
}
