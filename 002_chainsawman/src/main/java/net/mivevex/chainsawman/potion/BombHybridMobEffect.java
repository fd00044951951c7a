/*
 * Defines a beneficial status effect that hardens the entity against explosions and falls, adds
 * melee damage and reach, and runs BombHybridOnEffectActiveTickProcedure on every tick it is
 * active. The bonuses are attribute modifiers attached in the constructor and scaled by the
 * amplifier. The client extension hides only the on-screen overlay icon, so the effect still
 * appears in the inventory list.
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
import net.mivevex.chainsawman.procedures.BombHybridOnEffectActiveTickProcedure;

@EventBusSubscriber
public class BombHybridMobEffect extends MobEffect {
	public BombHybridMobEffect() {
		super(MobEffectCategory.BENEFICIAL, -13421773);
		this.addAttributeModifier(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_0"), 1,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ATTACK_DAMAGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_1"), 7,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.JUMP_STRENGTH,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_2"), 0.15,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_3"), 20,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_4"), 10,
				AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ENTITY_INTERACTION_RANGE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_5"), 0.5,
				AttributeModifier.Operation.ADD_VALUE);
		// +50 safe fall distance on top of the default 3 means falls of up to roughly 53 blocks
		// deal no damage at level I.
		this.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE,
				ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.bomb_hybrid_6"), 50,
				AttributeModifier.Operation.ADD_VALUE);
	}

	/**
	 * Always true, so the per-tick procedure runs every tick regardless of remaining duration or
	 * amplifier.
	 */
	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// Runs before the base call, whose result decides whether the effect stays applied.
		BombHybridOnEffectActiveTickProcedure.execute(entity);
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
		}, ChainsawmanModMobEffects.BOMB_HYBRID.get());
	}
}
