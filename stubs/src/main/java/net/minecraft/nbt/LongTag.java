// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

// A long tag.
public class LongTag extends NumericTag {
	private final long value;

	LongTag(long value) {
		this.value = value;
	}

	public static LongTag valueOf(long value) {
		return new LongTag(value);
	}

	@Override
	public byte getId() {
		return Tag.TAG_LONG;
	}

	@Override
	public Number getAsNumber() {
		return value;
	}
}
