/*
 * Binds a client-side sprite provider to each particle type declared in
 * ChainsawmanModParticleTypes when NeoForge fires RegisterParticleProvidersEvent. Every type in
 * that class gets exactly one line here, in the same order. A type spawned without a provider
 * bound here produces no visible particle on the client. Each registerSpriteSet call gives the
 * provider factory the sprite set that the game loads from the particle description JSON named
 * after that type's registry name.
 */
package net.mivevex.chainsawman.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.mivevex.chainsawman.client.particle.BloodparticleParticle;
import net.mivevex.chainsawman.client.particle.BloodpierceParticle;
import net.mivevex.chainsawman.client.particle.BlueExplosionParticle;
import net.mivevex.chainsawman.client.particle.BlueFlameParticle;
import net.mivevex.chainsawman.client.particle.ChainsparticleParticle;
import net.mivevex.chainsawman.client.particle.ControleyeParticle;
import net.mivevex.chainsawman.client.particle.CritBlackParticle;
import net.mivevex.chainsawman.client.particle.FlameParticle;
import net.mivevex.chainsawman.client.particle.GhostparticleParticle;
import net.mivevex.chainsawman.client.particle.GreenExplosionParticle;
import net.mivevex.chainsawman.client.particle.GreenFlameParticle;
import net.mivevex.chainsawman.client.particle.IntestineParticleParticle;
import net.mivevex.chainsawman.client.particle.PinkExplosionParticle;
import net.mivevex.chainsawman.client.particle.PinkFlameParticle;

/**
 * Dist.CLIENT keeps this handler and the client particle classes it refers to from being
 * subscribed on a dedicated server.
 */
@EventBusSubscriber(Dist.CLIENT)
public class ChainsawmanModParticles {
	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		// get() resolves the deferred holder, which works here because this event fires after the
		// registries are populated. BloodparticleParticle::provider receives the loaded SpriteSet
		// and returns the provider that builds each particle, and it is used again for every
		// particle of this type.
		event.registerSpriteSet(ChainsawmanModParticleTypes.BLOODPARTICLE.get(), BloodparticleParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.CHAINSPARTICLE.get(), ChainsparticleParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.CONTROLEYE.get(), ControleyeParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.GHOSTPARTICLE.get(), GhostparticleParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.CRIT_BLACK.get(), CritBlackParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.INTESTINE_PARTICLE.get(), IntestineParticleParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.BLOODPIERCE.get(), BloodpierceParticle::provider);
		// The FlameParticle used here is the mod's own class from
		// net.mivevex.chainsawman.client.particle, not the game's class of the same name. It is
		// bound to chainsawman:flame, not to the vanilla flame type.
		event.registerSpriteSet(ChainsawmanModParticleTypes.FLAME.get(), FlameParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.BLUE_FLAME.get(), BlueFlameParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.BLUE_EXPLOSION.get(), BlueExplosionParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.GREEN_FLAME.get(), GreenFlameParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.PINK_FLAME.get(), PinkFlameParticle::provider);
		event.registerSpriteSet(ChainsawmanModParticleTypes.GREEN_EXPLOSION.get(), GreenExplosionParticle::provider);
		// A type added to ChainsawmanModParticleTypes also needs a matching line here and a
		// description JSON under its own name. Without them, spawning that type shows nothing on
		// the client.
		event.registerSpriteSet(ChainsawmanModParticleTypes.PINK_EXPLOSION.get(), PinkExplosionParticle::provider);
	}
}
