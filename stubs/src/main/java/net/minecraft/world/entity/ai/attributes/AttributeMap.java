// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;

// All attribute instances of one entity, made from its supplier.
public class AttributeMap {
	private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();
	private final Consumer<AttributeInstance> onDirty;

	/**
	 * Builds an instance for every attribute of the supplier at once; the game makes each instance
	 * only when first asked for.
	 */
	public AttributeMap(AttributeSupplier supplier, Consumer<AttributeInstance> onDirty) {
		this.onDirty = onDirty;
		for (Map.Entry<Holder<Attribute>, Double> e : supplier.values().entrySet()) {
			AttributeInstance instance = new AttributeInstance(e.getKey(), onDirty);
			instance.setBaseValue(e.getValue());
			this.instances.put(e.getKey().value(), instance);
		}
	}

	@Nullable
	public AttributeInstance getInstance(Holder<Attribute> attribute) {
		return this.instances.get(attribute.value());
	}

	public boolean hasAttribute(Holder<Attribute> attribute) {
		return this.instances.containsKey(attribute.value());
	}

	public double getValue(Holder<Attribute> attribute) {
		AttributeInstance instance = this.getInstance(attribute);
		if (instance == null) {
			throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
		}
		return instance.getValue();
	}

	public Collection<AttributeInstance> getInstances() {
		return new ArrayList<>(this.instances.values());
	}

}
