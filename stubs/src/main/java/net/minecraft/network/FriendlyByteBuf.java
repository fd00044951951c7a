// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * A buffer that keeps the written values in order and reads them back in the same order.
 * One process holds both sides, so values are kept as they are (tags are copied) instead of bytes.
 */
public class FriendlyByteBuf {
	private final List<Object> values;
	private int readIndex;

	public FriendlyByteBuf() {
		this.values = new ArrayList<>();
	}

	private FriendlyByteBuf put(Object value) {
		values.add(value);
		return this;
	}

	@SuppressWarnings("unchecked")
	private <T> T next(Class<T> type) {
		if (readIndex >= values.size())
			throw new IndexOutOfBoundsException("No more values to read from the buffer (read " + readIndex + ")");
		Object value = values.get(readIndex++);
		if (value != null && !type.isInstance(value))
			throw new IllegalStateException("Expected " + type.getSimpleName() + " in the buffer but found " + value.getClass().getSimpleName());
		return (T) value;
	}

	public FriendlyByteBuf writeInt(int value) {
		return put(value);
	}

	public int readInt() {
		return next(Integer.class);
	}

	public FriendlyByteBuf writeVarInt(int value) {
		return put(value);
	}

	public int readVarInt() {
		return next(Integer.class);
	}

	public FriendlyByteBuf writeLong(long value) {
		return put(value);
	}

	public long readLong() {
		return next(Long.class);
	}

	public FriendlyByteBuf writeVarLong(long value) {
		return put(value);
	}

	public long readVarLong() {
		return next(Long.class);
	}

	public FriendlyByteBuf writeFloat(float value) {
		return put(value);
	}

	public float readFloat() {
		return next(Float.class);
	}

	public FriendlyByteBuf writeDouble(double value) {
		return put(value);
	}

	public double readDouble() {
		return next(Double.class);
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		return put(value);
	}

	public boolean readBoolean() {
		return next(Boolean.class);
	}

	public FriendlyByteBuf writeUtf(String value) {
		return put(value);
	}

	public String readUtf() {
		return next(String.class);
	}

	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		return put(tag == null ? null : tag.copy());
	}

	public CompoundTag readNbt() {
		// When no value is left this returns null; the game's buffer throws instead.
		if (readIndex >= values.size())
			return null;
		CompoundTag tag = next(CompoundTag.class);
		return tag == null ? null : tag.copy();
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		return put(pos);
	}

}
