// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.particles;

// A particle type whose particles carry options (block, item, dust colour).
public class OptionParticleType<T extends ParticleOptions> extends ParticleType<T> {
	public OptionParticleType(boolean overrideLimiter) {
		super(overrideLimiter);
	}
}
