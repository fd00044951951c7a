// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

// A double tag.
public class DoubleTag extends NumericTag {
	private final double value;

	DoubleTag(double value) {
		this.value = value;
	}

	public static DoubleTag valueOf(double value) {
		return new DoubleTag(value);
	}

	@Override
	public byte getId() {
		return Tag.TAG_DOUBLE;
	}

	@Override
	public Number getAsNumber() {
		return value;
	}
}
