/*
 * Hooks death-message building so that a player killer's name goes through HybridDisplayName.
 */
package net.mivevex.chainsawman.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.util.HybridDisplayName;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Replaces a player killer's name in death messages with their hybrid display name.
@Mixin(DamageSource.class)
public abstract class DamageSourceMixin {
	/**
	 * Ordinal 0 at STORE targets the first Component local assigned in getLocalizedDeathMessage.
	 * getEntity gives the causing entity, so non-player or absent killers keep the original name.
	 */
	@ModifyVariable(method = "getLocalizedDeathMessage", at = @At(value = "STORE"), ordinal = 0)
	private Component chainsawman$replaceKillerName(Component originalName) {
		DamageSource damageSource = (DamageSource) (Object) this;
		Entity attacker = damageSource.getEntity();
		if (attacker instanceof Player player) {
			return HybridDisplayName.getDisplayName(player, originalName);
		}
		return originalName;
	}
}
