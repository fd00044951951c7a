// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

// Providers by particle type, and the live particles, ticked each client tick.
public class ParticleEngine {
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	private final List<Live> particles = new ArrayList<>();

	public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
		ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
		providers.put(type, registration.create(new NamedSpriteSet(id == null ? ResourceLocation.withDefaultNamespace("missing") : id)));
	}

	/** Makes a particle with the type's provider and keeps it alive; null when the type has none. */
	@SuppressWarnings("unchecked")
	public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
		ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
		if (provider == null)
			return null;
		Particle particle = provider.createParticle(options, level, x, y, z, dx, dy, dz);
		if (particle != null)
			particles.add(new Live(options.getType(), particle));
		return particle;
	}

	public void tick() {
		for (Live live : new ArrayList<>(particles))
			live.particle.tick();
		particles.removeIf(live -> !live.particle.isAlive());
	}

	/** One line per particle type alive now: type, count and the sprite of the first. */
	public List<String> describe() {
		Map<ParticleType<?>, List<Particle>> byType = new LinkedHashMap<>();
		for (Live live : particles)
			byType.computeIfAbsent(live.type, t -> new ArrayList<>()).add(live.particle);
		List<String> out = new ArrayList<>();
		byType.forEach((type, list) -> {
			Particle first = list.get(0);
			String sprite = first instanceof TextureSheetParticle sheet && sheet.getSprite() != null ? " sprite " + sheet.getSprite() : "";
			out.add("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(type) + " x" + list.size() + sprite
					+ String.format(" first at (%.1f, %.1f, %.1f)", first.getX(), first.getY(), first.getZ()));
		});
		return out;
	}

	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	private record Live(ParticleType<?> type, Particle particle) {
	}

	// Without art the set holds one sprite named after the particle type.
	private static final class NamedSpriteSet implements SpriteSet {
		private final TextureAtlasSprite sprite;

		NamedSpriteSet(ResourceLocation id) {
			this.sprite = new TextureAtlasSprite(id);
		}

		@Override
		public TextureAtlasSprite get(int age, int lifetime) {
			return sprite;
		}

		@Override
		public TextureAtlasSprite get(RandomSource random) {
			return sprite;
		}
	}
}
