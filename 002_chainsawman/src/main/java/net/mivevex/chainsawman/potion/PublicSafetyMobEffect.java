/*
 * Defines a neutral, dark blue effect with two hooks: one procedure runs when the effect starts on
 * an entity, and another runs on every tick while it is active. Both procedures receive only the
 * entity, never the amplifier. A single client hook, registered for the PUBLIC_SAFETY entry,
 * adjusts how the effect is displayed.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.PublicSafetyEffectStartedappliedProcedure;
import net.mivevex.chainsawman.procedures.PublicSafetyOnEffectActiveTickProcedure;

@EventBusSubscriber
public class PublicSafetyMobEffect extends MobEffect {
	public PublicSafetyMobEffect() {
		// -14730657 is 0xFF1F3A5F, dark blue.
		super(MobEffectCategory.NEUTRAL, -14730657);
	}

	@Override
	public void onEffectStarted(LivingEntity entity, int amplifier) {
		// Not gated by shouldApplyEffectTickThisTick; vanilla calls this when the effect starts on
		// an entity.
		PublicSafetyEffectStartedappliedProcedure.execute(entity);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// True for every duration and amplifier, so the tick procedure runs every tick.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		PublicSafetyOnEffectActiveTickProcedure.execute(entity);
		// The base result, true, keeps the effect until it expires.
		return super.applyEffectTick(entity, amplifier);
	}

	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		// Hides only the HUD icon; the effect still shows in the inventory list.
		event.registerMobEffect(new IClientMobEffectExtensions() {
			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.PUBLIC_SAFETY.get());
	}
}
