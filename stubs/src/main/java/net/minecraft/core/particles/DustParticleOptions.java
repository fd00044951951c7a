// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.particles;

import org.joml.Vector3f;

// Coloured dust.
public class DustParticleOptions implements ParticleOptions {
	private final Vector3f color;
	private final float scale;

	public DustParticleOptions(Vector3f color, float scale) {
		this.color = new Vector3f(color);
		// Scale is left unclamped; the game clamps it to 0.01–4.
		this.scale = scale;
	}

	@Override
	public ParticleType<DustParticleOptions> getType() {
		return ParticleTypes.DUST;
	}

	@Override
	public String toString() {
		return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale;
	}
}
