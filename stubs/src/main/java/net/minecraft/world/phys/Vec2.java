// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.phys;

// A 2D vector of floats (rotations).
public class Vec2 {
	public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
	public final float x;
	public final float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
