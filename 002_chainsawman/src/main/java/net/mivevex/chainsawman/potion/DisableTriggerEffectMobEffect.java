/*
 * Defines a neutral white effect with no tick or start behaviour, kept invisible by client
 * rendering extensions. The @EventBusSubscriber annotation lets the static handler receive
 * RegisterClientExtensionsEvent. The handler pairs an anonymous extension object with the
 * DISABLE_TRIGGER_EFFECT registry entry, whose get() needs the effect already registered at that
 * point. That object turns off the inventory entry and the HUD icon.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

@EventBusSubscriber
public class DisableTriggerEffectMobEffect extends MobEffect {
	public DisableTriggerEffectMobEffect() {
		// -1 is opaque white.
		super(MobEffectCategory.NEUTRAL, -1);
	}

	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		// Hidden everywhere: no inventory entry, no inventory text, no HUD icon.
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInInventory(MobEffectInstance effect) {
				// False regardless of duration or amplifier, so no instance ever gets an inventory
				// slot.
				return false;
			}

			@Override
			public boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {
				// Performs no drawing and returns false.
				return false;
			}

			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.DISABLE_TRIGGER_EFFECT.get());
	}
}
