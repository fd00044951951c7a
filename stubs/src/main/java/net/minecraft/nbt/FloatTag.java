// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

// A float tag.
public class FloatTag extends NumericTag {
	private final float value;

	FloatTag(float value) {
		this.value = value;
	}

	public static FloatTag valueOf(float value) {
		return new FloatTag(value);
	}

	@Override
	public byte getId() {
		return Tag.TAG_FLOAT;
	}

	@Override
	public Number getAsNumber() {
		return value;
	}
}
