/*
 * Defines a neutral, hidden mob effect with two hooks. Every game tick it passes the bearer's
 * level, position and the bearer itself to WarFiendPossessedOnEffectActiveTickProcedure. When a
 * bearer is removed from the world because it was killed, it calls
 * WarFiendPossessedOnEntityDeathProcedure. The client extension registered at the end hides the
 * effect from the inventory and the effect overlay.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.WarFiendPossessedOnEffectActiveTickProcedure;
import net.mivevex.chainsawman.procedures.WarFiendPossessedOnEntityDeathProcedure;

@EventBusSubscriber
public class WarFiendPossessedMobEffect extends MobEffect {
	public WarFiendPossessedMobEffect() {
		// -1 is opaque white.
		super(MobEffectCategory.NEUTRAL, -1);
	}

	/**
	 * Returning true with no interval check makes the tick procedure run every game tick.
	 */
	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The level and position are read from the entity on each tick.
		WarFiendPossessedOnEffectActiveTickProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		// The base applyEffectTick returns true, so the effect stays on until its duration ends.
		return super.applyEffectTick(entity, amplifier);
	}

	/**
	 * The game calls this when an entity carrying this effect is removed from the world; the
	 * reason is what separates a kill from every other kind of removal.
	 */
	@Override
	public void onMobRemoved(LivingEntity entity, int amplifier, Entity.RemovalReason reason) {
		// Runs only when the entity is killed, not on despawn, unload or dimension change.
		if (reason == Entity.RemovalReason.KILLED) {
			WarFiendPossessedOnEntityDeathProcedure.execute(entity);
		}
	}

	/**
	 * Binds the hiding extensions to WAR_FIEND_POSSESSED.
	 */
	@SubscribeEvent
	public static void registerMobEffectExtensions(RegisterClientExtensionsEvent event) {
		// Hidden everywhere: no inventory entry, no inventory text, no HUD icon.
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
		}, ChainsawmanModMobEffects.WAR_FIEND_POSSESSED.get());
	}
}
