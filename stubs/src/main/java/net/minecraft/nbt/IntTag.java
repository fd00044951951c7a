// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

// A int tag.
public class IntTag extends NumericTag {
	private final int value;

	IntTag(int value) {
		this.value = value;
	}

	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}

	@Override
	public byte getId() {
		return Tag.TAG_INT;
	}

	@Override
	public Number getAsNumber() {
		return value;
	}
}
