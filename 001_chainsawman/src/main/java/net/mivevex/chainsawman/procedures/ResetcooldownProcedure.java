/*
 * Clears each of six cooldown mob effects the entity carries. It then puts a 5-tick item cooldown
 * on any non-empty item a player holds in either hand. Finally, on the server side, it shows a
 * debug notice in the player's action bar. Each effect is checked with hasEffect before removal,
 * so entities without it are left as they were.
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
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.COOLDOWN)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.COOLDOWN);
		}
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.COOLDOWN_GHOST)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.COOLDOWN_GHOST);
		}
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES);
		}
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.FORM_COOLDOWN)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.FORM_COOLDOWN);
		}
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.MAKIMA_SAVE_COOLDOWN)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.MAKIMA_SAVE_COOLDOWN);
		}
		if (entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT)) {
			if (entity instanceof LivingEntity _entity)
				_entity.removeEffect(ChainsawmanModMobEffects.CURSE_COOLDOWN_EFFECT);
		}
		// Comparing against ItemStack.EMPTY's item skips an empty hand; a non-living entity yields
		// EMPTY here and is skipped too.
		if ((entity instanceof LivingEntity ? ((LivingEntity) entity).getMainHandItem() : ItemStack.EMPTY).getItem() != ItemStack.EMPTY.getItem()) {
			if (entity instanceof Player _player)
				_player.getCooldowns().addCooldown((entity instanceof LivingEntity ? ((LivingEntity) entity).getMainHandItem() : ItemStack.EMPTY).getItem(), 5);
		}
		if ((entity instanceof LivingEntity ? ((LivingEntity) entity).getOffhandItem() : ItemStack.EMPTY).getItem() != ItemStack.EMPTY.getItem()) {
			if (entity instanceof Player _player)
				_player.getCooldowns().addCooldown((entity instanceof LivingEntity ? ((LivingEntity) entity).getOffhandItem() : ItemStack.EMPTY).getItem(), 5);
		}
		// The true flag sends the text to the action bar instead of chat, and only the server side
		// sends it.
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(("[DEBUG] Cooldown removed.")), true);
	}
}
