// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

// A kind of status effect: ticks on the entity and carries attribute modifiers.
public class MobEffect {
	private final MobEffectCategory category;
	private final int color;
	private final Map<Holder<Attribute>, Modifier> attributeModifiers = new LinkedHashMap<>();

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public boolean isInstantenous() {
		return false;
	}

	// Returns false to end the effect at once
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		return true;
	}

	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return false;
	}

	public void onEffectStarted(LivingEntity entity, int amplifier) {
	}

	public void onEffectAdded(LivingEntity entity, int amplifier) {
	}

	public void onMobRemoved(LivingEntity entity, int amplifier, Entity.RemovalReason reason) {
	}

	public void onMobHurt(LivingEntity entity, int amplifier, net.minecraft.world.damagesource.DamageSource source, float amount) {
	}

	public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
		this.attributeModifiers.put(attribute, new Modifier(id, amount, operation));
		return this;
	}

	// Puts this effect's modifiers (scaled by level) on the entity's attributes
	public void addAttributeModifiers(AttributeMap map, int amplifier) {
		for (Map.Entry<Holder<Attribute>, Modifier> e : this.attributeModifiers.entrySet()) {
			AttributeInstance instance = map.getInstance(e.getKey());
			if (instance != null) {
				instance.removeModifier(e.getValue().id());
				instance.addTransientModifier(e.getValue().create(amplifier));
			}
		}
	}

	public void removeAttributeModifiers(AttributeMap map) {
		for (Map.Entry<Holder<Attribute>, Modifier> e : this.attributeModifiers.entrySet()) {
			AttributeInstance instance = map.getInstance(e.getKey());
			if (instance != null) {
				instance.removeModifier(e.getValue().id());
			}
		}
	}

	public record Modifier(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
		public AttributeModifier create(int amplifier) {
			return new AttributeModifier(this.id, this.amount * (amplifier + 1), this.operation);
		}
	}
}
