// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

// A byte tag.
public class ByteTag extends NumericTag {
	private final byte value;

	ByteTag(byte value) {
		this.value = value;
	}

	public static ByteTag valueOf(byte value) {
		return new ByteTag(value);
	}

	@Override
	public byte getId() {
		return Tag.TAG_BYTE;
	}

	@Override
	public Number getAsNumber() {
		return value;
	}
}
