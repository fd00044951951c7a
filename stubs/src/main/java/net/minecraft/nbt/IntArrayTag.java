// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

import java.util.Arrays;

// An int array tag (UUIDs are kept as four ints).
public class IntArrayTag implements Tag {
	private final int[] values;

	public IntArrayTag(int[] values) {
		this.values = values;
	}

	public int[] getAsIntArray() {
		return values;
	}

	@Override
	public byte getId() {
		return Tag.TAG_INT_ARRAY;
	}

	@Override
	public Tag copy() {
		return new IntArrayTag(values.clone());
	}

	@Override
	public String getAsString() {
		return Arrays.toString(values);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntArrayTag t && Arrays.equals(t.values, values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public String toString() {
		return getAsString();
	}
}
