/*
 * Defines a neutral effect that gives aquatic and combat bonuses and calls
 * SharkFiendOnEffectActiveTickProcedure on every tick while active. The constructor attaches its
 * modifiers, which scale with the amplifier. Its client extension hides it from the inventory list
 * and the HUD. Unlike the flamethrower hybrid effect, it has no removal hook.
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
import net.neoforged.neoforge.common.NeoForgeMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.procedures.SharkFiendOnEffectActiveTickProcedure;

@EventBusSubscriber
public class SharkFiendMobEffect extends MobEffect {
	public SharkFiendMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
		this.addAttributeModifier(Attributes.ARMOR, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_0"), 18.0, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_1"), 9, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_2"), 4, AttributeModifier.Operation.ADD_VALUE);
		// Swim speed base 1.0 rises to 1.5 at amplifier 0, and to 2.0 at amplifier 1 because the
		// amount doubles.
		this.addAttributeModifier(NeoForgeMod.SWIM_SPEED, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_3"), 0.5, AttributeModifier.Operation.ADD_VALUE);
		// Submerged mining speed base 0.2 becomes 1.2, so underwater digging is no longer slowed.
		this.addAttributeModifier(Attributes.SUBMERGED_MINING_SPEED, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_4"), 1.0, AttributeModifier.Operation.ADD_VALUE);
		// With oxygen bonus 10, an underwater tick costs air only when a random roll from 0 to 10
		// lands on 0, about 1 tick in 11.
		this.addAttributeModifier(Attributes.OXYGEN_BONUS, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_5"), 10, AttributeModifier.Operation.ADD_VALUE);
		// Jump strength rises from the base 0.42 to 0.52 at amplifier 0.
		this.addAttributeModifier(Attributes.JUMP_STRENGTH, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_6"), 0.1, AttributeModifier.Operation.ADD_VALUE);
		this.addAttributeModifier(Attributes.WATER_MOVEMENT_EFFICIENCY, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_7"), 0.5, AttributeModifier.Operation.ADD_VALUE);
		// Safe fall distance goes from 3 to 11 blocks at amplifier 0.
		this.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, ResourceLocation.fromNamespaceAndPath("chainsawman", "effect.shark_fiend_8"), 8, AttributeModifier.Operation.ADD_VALUE);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// This gives the same every-tick schedule as the flamethrower effect. applyEffectTick then
		// runs the procedure before super, whose true result keeps the effect.
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		SharkFiendOnEffectActiveTickProcedure.execute(entity);
		return super.applyEffectTick(entity, amplifier);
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
		}, ChainsawmanModMobEffects.SHARK_FIEND.get());
	}
}
