// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

// A particle drawn as one camera-facing square of size quadSize.
public abstract class SingleQuadParticle extends Particle {
	protected float quadSize;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
	}

}
