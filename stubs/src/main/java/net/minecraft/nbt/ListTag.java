// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

// A list of tags of one type.
public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type;

	public ListTag() {
	}

	@Override
	public byte getId() {
		return Tag.TAG_LIST;
	}

	public int getElementType() {
		return type;
	}

	@Override
	public Tag get(int i) {
		return list.get(i);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public Tag set(int i, Tag t) {
		return list.set(i, t);
	}

	/**
	 * No type check here; the game rejects tags of another element type.
	 */
	@Override
	public void add(int i, Tag t) {
		if (list.isEmpty())
			type = t.getId();
		list.add(i, t);
	}

	@Override
	public Tag remove(int i) {
		return list.remove(i);
	}

	public CompoundTag getCompound(int i) {
		return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}

	public double getDouble(int i) {
		return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.getAsDouble() : 0.0D;
	}

	@Override
	public ListTag copy() {
		ListTag c = new ListTag();
		for (Tag t : list)
			c.add(t.copy());
		return c;
	}

	@Override
	public String getAsString() {
		return list.toString();
	}
}
