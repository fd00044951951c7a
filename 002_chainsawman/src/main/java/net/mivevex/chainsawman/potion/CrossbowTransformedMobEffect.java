/*
 * Defines a neutral, fully hidden status effect that boosts damage, jumping, armor, reach, fall
 * protection, sneaking speed and underwater movement. It also runs
 * CrossbowTransformedOnEffectActiveTickProcedure every tick. The bonuses are attribute modifiers
 * attached in the constructor and scaled by the amplifier. The client extension keeps the effect
 * out of both the inventory list and the on-screen overlay.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.CrossbowTransformedOnEffectActiveTickProcedure;

@EventBusSubscriber
public class CrossbowTransformedMobEffect extends MobEffect {
	public CrossbowTransformedMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
		this.addAttributeModifier(Attributes.ATTACK_DAMAGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_0"), 4,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.JUMP_STRENGTH,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_1"), 0.2,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_2"), 20,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_3"), 10,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ENTITY_INTERACTION_RANGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_4"), 0.65,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_5"), 32,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.SNEAKING_SPEED,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_6"), 0.3,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.WATER_MOVEMENT_EFFICIENCY,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.crossbow_transformed_7"), 0.5,
				AttributeModifier.Operation.ADD_VALUE);
	}

	/**
	 * Returning true on every tick makes the game call applyEffectTick on each tick the effect is
	 * active.
	 */
	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The procedure runs first. The base result is passed through, since a false return
		// removes the effect.
		CrossbowTransformedOnEffectActiveTickProcedure.execute(entity);
		return super.applyEffectTick(entity, amplifier);
	}

	/**
	 * The overrides apply only to the effect holder passed as the second argument.
	 */
	@SubscribeEvent
	@SuppressWarnings("removal")
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInInventory(MobEffectInstance effect) {
				return false;
			}

			@Override
			public boolean renderInventoryText(MobEffectInstance instance,
					EffectRenderingInventoryScreen<?> screen,
					GuiGraphics guiGraphics, int x, int y, int blitOffset) {
				return false;
			}

			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED.get());
	}
}
