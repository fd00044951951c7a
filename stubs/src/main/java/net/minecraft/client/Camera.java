// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// Where the frame is seen from: the local player's eyes, or behind them when detached.
public class Camera {
	private Entity entity;
	private Vec3 position = Vec3.ZERO;
	private boolean detached;

	public void setup(Entity entity, boolean detached) {
		this.entity = entity;
		this.detached = detached;
		// Ignores detached; the game moves back.
		this.position = entity == null ? Vec3.ZERO : new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
	}

	public Vec3 getPosition() {
		return position;
	}

}
