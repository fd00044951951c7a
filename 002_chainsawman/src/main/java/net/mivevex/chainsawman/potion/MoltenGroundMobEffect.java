/*
 * Defines a harmful, lava-red effect that runs a procedure on every tick it is active while
 * staying hidden on the client. Each tick, applyEffectTick hands the entity, its level and its
 * coordinates to MoltenGroundOnEffectActiveTickProcedure, then keeps the effect. A static client
 * listener binds display hooks to the MOLTEN_GROUND entry that hide it from the inventory list and
 * the HUD.
 */
package net.mivevex.chainsawman.potion;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientMobEffectExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.MoltenGroundOnEffectActiveTickProcedure;

@EventBusSubscriber
public class MoltenGroundMobEffect extends MobEffect {
	public MoltenGroundMobEffect() {
		// -3207136 is 0xFFCF1020, lava red.
		super(MobEffectCategory.HARMFUL, -3207136);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// True for any duration and amplifier, so applyEffectTick fires on each tick instead of at
		// an interval.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// The level and position are read from the entity on each tick.
		MoltenGroundOnEffectActiveTickProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		// The base implementation returns true, which keeps the effect until it expires; returning
		// false here would remove it.
		return super.applyEffectTick(entity, amplifier);
	}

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
		}, ChainsawmanModMobEffects.MOLTEN_GROUND.get());
	}
}
