// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

// One attribute of one entity: base value plus modifiers.
public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Set<ResourceLocation> permanent = new HashSet<>();
	private final Consumer<AttributeInstance> onDirty;
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute;
		this.onDirty = onDirty;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() {
		return this.attribute;
	}

	public double getBaseValue() {
		return this.baseValue;
	}

	public void setBaseValue(double value) {
		if (value != this.baseValue) {
			this.baseValue = value;
			this.onDirty.accept(this);
		}
	}

	public boolean hasModifier(ResourceLocation id) {
		return this.modifiers.containsKey(id);
	}

	public void addTransientModifier(AttributeModifier modifier) {
		if (this.modifiers.putIfAbsent(modifier.id(), modifier) != null) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		}
		this.onDirty.accept(this);
	}

	public void addOrUpdateTransientModifier(AttributeModifier modifier) {
		this.modifiers.put(modifier.id(), modifier);
		this.permanent.remove(modifier.id());
		this.onDirty.accept(this);
	}

	public void addPermanentModifier(AttributeModifier modifier) {
		this.addTransientModifier(modifier);
		this.permanent.add(modifier.id());
	}

	public boolean removeModifier(ResourceLocation id) {
		this.permanent.remove(id);
		boolean removed = this.modifiers.remove(id) != null;
		if (removed) {
			this.onDirty.accept(this);
		}
		return removed;
	}

	// Base, plus adds, times (1 + sum of base multipliers), times each total multiplier
	public double getValue() {
		// Recomputed on every call in this stub; the game caches the value and recomputes only
		// after a change marks it dirty.
		double value = this.baseValue;
		for (AttributeModifier m : this.modifiers.values()) {
			if (m.operation() == AttributeModifier.Operation.ADD_VALUE) {
				value += m.amount();
			}
		}
		double result = value;
		for (AttributeModifier m : this.modifiers.values()) {
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
				result += value * m.amount();
			}
		}
		for (AttributeModifier m : this.modifiers.values()) {
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
				result *= 1.0D + m.amount();
			}
		}
		return this.attribute.value().sanitizeValue(result);
	}

}
