// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// A named key binding: held state plus a count of presses not yet consumed.
public class KeyMapping implements Comparable<KeyMapping> {
	private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
	private final String name;
	private final int defaultKey;
	private final String category;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this.name = name;
		this.defaultKey = keyCode;
		this.category = category;
		ALL.put(name, this);
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public int getDefaultKey() {
		return defaultKey;
	}

	public void setDown(boolean down) {
		this.isDown = down;
	}

	public boolean isDown() {
		return isDown;
	}

	public boolean consumeClick() {
		if (clickCount == 0)
			return false;
		clickCount--;
		return true;
	}

	/** The stand-in's key press: counts a click and sets the key down. */
	public void press() {
		clickCount++;
		setDown(true);
	}

	public void release() {
		setDown(false);
	}

	/** Finds a mapping by its full name ("key.chainsawman.use_move") or its last part ("use_move"). */
	public static KeyMapping byName(String name) {
		KeyMapping exact = ALL.get(name);
		if (exact != null)
			return exact;
		for (KeyMapping mapping : ALL.values())
			if (mapping.name.endsWith("." + name))
				return mapping;
		return null;
	}

	public static Collection<KeyMapping> all() {
		return new ArrayList<>(ALL.values());
	}

	public static void releaseAll() {
		List<KeyMapping> held = new ArrayList<>();
		for (KeyMapping mapping : ALL.values())
			if (mapping.isDown)
				held.add(mapping);
		held.forEach(KeyMapping::release);
	}

	@Override
	public int compareTo(KeyMapping other) {
		return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category);
	}

	@Override
	public String toString() {
		return name;
	}
}
