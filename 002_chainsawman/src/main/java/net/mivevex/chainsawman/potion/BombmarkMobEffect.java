/*
 * Defines a harmful effect that passes the entity's level and coordinates to its procedure on
 * every tick. On the client it hides only the HUD icon.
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
import net.mivevex.chainsawman.procedures.BombmarkOnEffectActiveTickProcedure;

@EventBusSubscriber
public class BombmarkMobEffect extends MobEffect {
	public BombmarkMobEffect() {
		// -13421773 is 0xFF333333, dark grey.
		super(MobEffectCategory.HARMFUL, -13421773);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// True on every tick, whatever the remaining duration or amplifier.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The level and position are read from the entity on each tick.
		BombmarkOnEffectActiveTickProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		// The procedure runs first, and super's result is returned unchanged.
		return super.applyEffectTick(entity, amplifier);
	}

	/**
	 * Only isVisibleInGui is overridden, so inventory display keeps the interface defaults.
	 */
	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		// Hides only the HUD icon; the effect still shows in the inventory list.
		event.registerMobEffect(new IClientMobEffectExtensions() {
			// false means no icon is drawn on the in-game HUD.
			@Override
			public boolean isVisibleInGui(MobEffectInstance effect) {
				return false;
			}
		}, ChainsawmanModMobEffects.BOMBMARK.get());
	}
}
