/*
 * Declares the mod's particle types as deferred entries in the particle type registry, all under
 * the namespace "chainsawman". Each field holds a DeferredHolder that resolves to its
 * SimpleParticleType only after REGISTRY has been attached to the mod event bus and the registry
 * has been populated. The client handler in ChainsawmanModParticles reads these holders to bind a
 * sprite provider to each type.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ChainsawmanModParticleTypes {
	/**
	 * REGISTRY queues the entries below until the particle type registry is populated. The
	 * "chainsawman" namespace combines with each name, so the first entry becomes
	 * chainsawman:bloodparticle.
	 */
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(Registries.PARTICLE_TYPE, "chainsawman");
	/**
	 * The supplier runs only when the registry fires, and calling get() on the holder before then
	 * throws. The true argument is the type's override-limiter flag, which lets these particles
	 * skip the client's usual distance limit when they are spawned.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOODPARTICLE = REGISTRY.register("bloodparticle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CHAINSPARTICLE = REGISTRY.register("chainsparticle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CONTROLEYE = REGISTRY.register("controleye", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GHOSTPARTICLE = REGISTRY.register("ghostparticle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CRIT_BLACK = REGISTRY.register("crit_black", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> INTESTINE_PARTICLE = REGISTRY.register("intestine_particle", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOODPIERCE = REGISTRY.register("bloodpierce", () -> new SimpleParticleType(true));
	/**
	 * This registers chainsawman:flame, a separate type from the game's own minecraft:flame. The
	 * mod's particles therefore never collide with the vanilla one, even though the name is the
	 * same.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAME = REGISTRY.register("flame", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLUE_FLAME = REGISTRY.register("blue_flame", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLUE_EXPLOSION = REGISTRY.register("blue_explosion", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GREEN_FLAME = REGISTRY.register("green_flame", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PINK_FLAME = REGISTRY.register("pink_flame", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GREEN_EXPLOSION = REGISTRY.register("green_explosion", () -> new SimpleParticleType(true));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PINK_EXPLOSION = REGISTRY.register("pink_explosion", () -> new SimpleParticleType(true));
}
