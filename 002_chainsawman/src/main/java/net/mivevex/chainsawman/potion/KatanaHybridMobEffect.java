/*
 * Defines a neutral, dark grey status effect with no per-tick behaviour and registers one client
 * display hook for it. The hook is keyed to the registered KATANA_HYBRID entry and leaves every
 * other display setting at the interface defaults.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

@EventBusSubscriber
public class KatanaHybridMobEffect extends MobEffect {
	public KatanaHybridMobEffect() {
		// -13421773 is 0xFF333333, dark grey.
		super(MobEffectCategory.NEUTRAL, -13421773);
	}

	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		// Hides only the HUD icon; the effect still shows in the inventory list.
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				// The instance is ignored, so the icon is suppressed for every level and duration.
				return false;
			}
		}, ChainsawmanModMobEffects.KATANA_HYBRID.get());
	}
}
