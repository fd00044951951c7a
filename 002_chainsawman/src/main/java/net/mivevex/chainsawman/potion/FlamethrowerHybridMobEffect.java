/*
 * Defines a neutral effect that grants large combat and movement modifiers and runs two
 * procedures. FlamethrowerHybridOnEffectActiveTickProcedure runs on every tick the effect is
 * active. FlamethrowerHybridEffectExpiresProcedure runs when the affected entity is removed by
 * death. On the client the effect is hidden from both the inventory list and the HUD.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.FlamethrowerHybridEffectExpiresProcedure;
import net.mivevex.chainsawman.procedures.FlamethrowerHybridOnEffectActiveTickProcedure;

@EventBusSubscriber
public class FlamethrowerHybridMobEffect extends MobEffect {
	public FlamethrowerHybridMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
		// Amounts scale by amplifier plus one. At amplifier 0 a player's speed goes from base 0.1
		// to 0.18, and step height from 0.6 to 1.1, enough to walk up full blocks. Fall damage
		// starts after 35 blocks instead of 3.
		this.addAttributeModifier(Attributes.ARMOR, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.flamethrower_hybrid_0"), 20, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.flamethrower_hybrid_1"), 9, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.flamethrower_hybrid_2"), 7, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.flamethrower_hybrid_3"), 0.08, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.STEP_HEIGHT, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.flamethrower_hybrid_4"), 0.5, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.flamethrower_hybrid_5"), 32, AttributeModifier.Operation.ADD_VALUE);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// Returning true for any duration and amplifier makes applyEffectTick run every tick
		// rather than on an interval.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		FlamethrowerHybridOnEffectActiveTickProcedure.execute(entity);
		// The procedure runs first; super then returns true, which keeps the effect active.
		return super.applyEffectTick(entity, amplifier);
	}

	@Override
	public void onMobRemoved(LivingEntity entity, int amplifier, Entity.RemovalReason reason) {
		// Only death triggers the expiry procedure. Discard, unload and dimension-change reasons
		// skip it, and the effect simply running out does not reach this method.
		if (reason == Entity.RemovalReason.KILLED) {
			FlamethrowerHybridEffectExpiresProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInInventory(MobEffectInstance effect) {
				return false;
			}

			@Override
			public boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {
				return false;
			}

			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.FLAMETHROWER_HYBRID.get());
	}
}
