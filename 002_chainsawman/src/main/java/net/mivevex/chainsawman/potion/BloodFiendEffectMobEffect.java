/*
 * Defines a neutral, hidden status effect that grants flat combat and mobility bonuses and runs
 * BloodFiendEffectOnEffectActiveTickProcedure on the affected entity every tick. The attribute
 * bonuses come from modifiers attached in the constructor, while the per-tick hook supplies any
 * further behavior. The client extension hides the effect from both the inventory list and the
 * on-screen overlay.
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
import net.mivevex.chainsawman.procedures.BloodFiendEffectOnEffectActiveTickProcedure;

@EventBusSubscriber
public class BloodFiendEffectMobEffect extends MobEffect {
	public BloodFiendEffectMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
		this.addAttributeModifier(Attributes.ARMOR,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_0"), 16,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_1"), 12,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ATTACK_DAMAGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_2"), 2,
				AttributeModifier.Operation.ADD_VALUE);
		// +4 max health is two extra hearts at level I.
		this.addAttributeModifier(Attributes.MAX_HEALTH,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_3"), 4,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.MOVEMENT_SPEED,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_4"), 0.1,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.JUMP_STRENGTH,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_5"), 0.1,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.blood_fiend_effect_6"), 5,
				AttributeModifier.Operation.ADD_VALUE);
	}

	/**
	 * Returning true regardless of duration and amplifier makes the game call applyEffectTick on
	 * every tick the effect is active.
	 */
	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The procedure runs before the base call. The base result is returned because a false
		// return makes the game remove the effect.
		BloodFiendEffectOnEffectActiveTickProcedure.execute(entity);
		return super.applyEffectTick(entity, amplifier);
	}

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
		}, ChainsawmanModMobEffects.BLOOD_FIEND_EFFECT.get());
	}
}
