// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client;

// A named key binding: held state plus a count of presses not yet consumed.
public class KeyMapping {
	private final String name;
	private final int defaultKey;
	private final String category;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this.name = name;
		this.defaultKey = keyCode;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	/** Going down counts one click, as a key press does. */
	public void setDown(boolean down) {
		// The game's setDown only sets the held state.
		if (down && !isDown)
			clickCount++;
		this.isDown = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0)
			return false;
		clickCount--;
		return true;
	}

	@Override
	public String toString() {
		return name;
	}
}
