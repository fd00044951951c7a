// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

// How far and how fast the legs of a walking entity swing.
public class WalkAnimationState {
	private float speedOld;
	private float speed;
	private float position;

	public void update(float target, float rate) {
		this.speedOld = this.speed;
		this.speed += (target - this.speed) * rate;
		this.position += this.speed;
	}

	public float speed(float partialTick) {
		return this.speedOld + (this.speed - this.speedOld) * partialTick;
	}

	public float position(float partialTick) {
		return this.position - this.speed * (1.0F - partialTick);
	}

}
