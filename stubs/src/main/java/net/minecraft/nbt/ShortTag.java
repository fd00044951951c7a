// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

// A short tag.
public class ShortTag extends NumericTag {
	private final short value;

	ShortTag(short value) {
		this.value = value;
	}

	public static ShortTag valueOf(short value) {
		return new ShortTag(value);
	}

	@Override
	public byte getId() {
		return Tag.TAG_SHORT;
	}

	@Override
	public Number getAsNumber() {
		return value;
	}
}
