// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.particles;

// What a particle is: its type plus any options.
public interface ParticleOptions {
	ParticleType<?> getType();
}
