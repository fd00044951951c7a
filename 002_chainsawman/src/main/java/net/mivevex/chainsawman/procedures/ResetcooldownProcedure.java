/*
 * Clears five cooldown effects when present, then gives each non-empty held item a 5-tick item
 * cooldown and, on the server, shows a debug note in the action bar.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class ResetcooldownProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Each effect is checked before it is removed, so absent effects are skipped.
		if (entity instanceof LivingEntity _livEnt2 && _livEnt2.hasEffect(ChainsawmanModMobEffects.COOLDOWN)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.COOLDOWN);
		}
		if (entity instanceof LivingEntity _livEnt11 && _livEnt11.hasEffect(ChainsawmanModMobEffects.COOLDOWN_GHOST)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.COOLDOWN_GHOST);
		}
		if (entity instanceof LivingEntity _livEnt15 && _livEnt15.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES);
		}
		if (entity instanceof LivingEntity _livEnt19 && _livEnt19.hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.FORM_COOLDOWN);
		}
		if (entity instanceof LivingEntity _livEnt23 && _livEnt23.hasEffect(ChainsawmanModMobEffects.MAKIMA_SAVE_COOLDOWN)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.MAKIMA_SAVE_COOLDOWN);
		}
		// An empty hand compares equal to the empty stack's item and is skipped; a non-living
		// entity reads as empty.
		if ((entity instanceof LivingEntity _livEnt30 ? _livEnt30.getMainHandItem() : ItemStack.EMPTY).getItem() != ItemStack.EMPTY.getItem()) {
			// Only players have item cooldowns; 5 ticks is a quarter second at 20 ticks per
			// second, and it replaces any longer cooldown already running on that item.
			if (entity instanceof Player _player)
				_player.getCooldowns().addCooldown((entity instanceof LivingEntity _livEnt32 ? _livEnt32.getMainHandItem() : ItemStack.EMPTY).getItem(), 5);
		}
		if ((entity instanceof LivingEntity _livEnt35 ? _livEnt35.getOffhandItem() : ItemStack.EMPTY).getItem() != ItemStack.EMPTY.getItem()) {
			if (entity instanceof Player _player)
				_player.getCooldowns().addCooldown((entity instanceof LivingEntity _livEnt37 ? _livEnt37.getOffhandItem() : ItemStack.EMPTY).getItem(), 5);
		}
		// Passing true shows the text in the action bar, and the message is sent only from the
		// server side.
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("[DEBUG] Cooldown removed."), true);
	}
}
