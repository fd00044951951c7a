/*
 * Defines a neutral status effect that adds flat armor, attack speed and movement speed while it
 * is active. It also registers a client extension that keeps the effect's icon off the on-screen
 * effect overlay. The three modifiers are attached in the constructor, so they are in place before
 * the game applies the effect.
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
		this.addAttributeModifier(Attributes.ARMOR,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.demonic_empower_0"), 2,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ATTACK_SPEED,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.demonic_empower_1"), 0.2,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.MOVEMENT_SPEED,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.demonic_empower_2"), 0.1,
				AttributeModifier.Operation.ADD_VALUE);
	}

	@SubscribeEvent
	@SuppressWarnings("removal")
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.DEMONIC_EMPOWER.get());
	}
}
