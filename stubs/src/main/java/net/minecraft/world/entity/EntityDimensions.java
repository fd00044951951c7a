// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

// Width, height and eye height of an entity type.
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
	public static EntityDimensions scalable(float width, float height) {
		return new EntityDimensions(width, height, height * 0.85F, false);
	}

	public static EntityDimensions fixed(float width, float height) {
		return new EntityDimensions(width, height, height * 0.85F, true);
	}

	public EntityDimensions withEyeHeight(float eyeHeight) {
		return new EntityDimensions(this.width, this.height, eyeHeight, this.fixed);
	}

	public AABB makeBoundingBox(double x, double y, double z) {
		float half = this.width / 2.0F;
		return new AABB(x - half, y, z - half, x + half, y + this.height, z + half);
	}
}
