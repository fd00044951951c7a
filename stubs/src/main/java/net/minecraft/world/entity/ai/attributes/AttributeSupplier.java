// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

// The attributes (and base values) one kind of entity has.
public class AttributeSupplier {
	private final Map<Holder<Attribute>, Double> values;

	private AttributeSupplier(Map<Holder<Attribute>, Double> values) {
		this.values = values;
	}

	public Map<Holder<Attribute>, Double> values() {
		return this.values;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private final Map<Holder<Attribute>, Double> values = new LinkedHashMap<>();

		public Builder() {
		}

		public Builder add(Holder<Attribute> attribute) {
			return this.add(attribute, attribute.value().getDefaultValue());
		}

		public Builder add(Holder<Attribute> attribute, double value) {
			this.values.keySet().removeIf(h -> h.value() == attribute.value());
			this.values.put(attribute, value);
			return this;
		}

		/**
		 * The game's builder refuses adds after build; this one allows them.
		 */
		public AttributeSupplier build() {
			return new AttributeSupplier(new LinkedHashMap<>(this.values));
		}
	}
}
