/*
 * Defines a neutral status effect that grants melee damage, armor, jump strength, knockback
 * resistance, reach and fall protection. Every tick it calls ChainsawcheckarmorProcedure with the
 * entity's level and position. The modifiers are attached once in the constructor and scaled by
 * the amplifier. The client extension hides the overlay icon but leaves the inventory entry.
 */
package net.mivevex.chainsawman.potion;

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
import net.mivevex.chainsawman.procedures.ChainsawcheckarmorProcedure;

@EventBusSubscriber
public class ChainsawHybridMobEffect extends MobEffect {
	public ChainsawHybridMobEffect() {
		super(MobEffectCategory.NEUTRAL, -13421773);
		this.addAttributeModifier(Attributes.ATTACK_DAMAGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_0"), 7,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_1"), 20,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_2"), 10,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.JUMP_STRENGTH,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_3"), 0.1,
				AttributeModifier.Operation.ADD_VALUE);
		// Knockback resistance is a fraction from 0 to 1, so +0.1 cancels about a tenth of
		// knockback at level I.
		this.addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_4"), 0.1,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ENTITY_INTERACTION_RANGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_5"), 0.5,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.chainsaw_hybrid_6"), 60,
				AttributeModifier.Operation.ADD_VALUE);
	}

	/**
	 * True for every tick, so the armor check runs continuously while the effect lasts.
	 */
	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The position is read from the entity at call time, so the procedure sees where the
		// entity stands this tick. The base result is returned because false would remove the
		// effect.
		ChainsawcheckarmorProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		return super.applyEffectTick(entity, amplifier);
	}

	@SubscribeEvent
	@SuppressWarnings("removal")
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.CHAINSAW_HYBRID.get());
	}
}
