/*
 * Defines a neutral effect that adds fixed armor, attack speed and movement speed, and hides its
 * HUD icon on the client.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

@EventBusSubscriber
public class DemonicEmpowerMobEffect extends MobEffect {
	public DemonicEmpowerMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
		// Standard MobEffect behaviour multiplies each amount by amplifier plus one. Amplifier 0
		// gives +2 armor, +0.1 attack speed and +0.05 movement speed; amplifier 2 gives +6, +0.3
		// and +0.15.
		this.addAttributeModifier(Attributes.ARMOR, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.demonic_empower_0"), 2.0, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ATTACK_SPEED, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.demonic_empower_1"), 0.1, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.demonic_empower_2"), 0.05, AttributeModifier.Operation.ADD_VALUE);
	}

	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		// isVisibleInGui returning false keeps the icon off the HUD; other client display stays at
		// the defaults.
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.DEMONIC_EMPOWER.get());
	}
}
