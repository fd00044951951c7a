// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// A kind of particle, registered in BuiltInRegistries.PARTICLE_TYPE.
public abstract class ParticleType<T extends ParticleOptions> {
	private final boolean overrideLimiter;

	protected ParticleType(boolean overrideLimiter) {
		this.overrideLimiter = overrideLimiter;
	}

	public ResourceLocation id() {
		return BuiltInRegistries.PARTICLE_TYPE.getKey(this);
	}

	@Override
	public String toString() {
		ResourceLocation id = id();
		return id == null ? "particle_type@" + Integer.toHexString(hashCode()) : id.toString();
	}
}
