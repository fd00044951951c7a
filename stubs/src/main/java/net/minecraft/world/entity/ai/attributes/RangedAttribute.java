// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.attributes;

// An attribute kept between a minimum and a maximum.
public class RangedAttribute extends Attribute {
	private final double minValue;
	private final double maxValue;

	/**
	 * The game throws when min exceeds max or when the default lies outside them, but this stub
	 * does not check.
	 */
	public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
		super(descriptionId, defaultValue);
		this.minValue = min;
		this.maxValue = max;
	}

	@Override
	public double sanitizeValue(double value) {
		return Double.isNaN(value) ? this.minValue : Math.max(this.minValue, Math.min(this.maxValue, value));
	}
}
