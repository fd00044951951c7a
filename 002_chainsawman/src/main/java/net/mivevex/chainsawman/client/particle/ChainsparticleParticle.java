/*
 * Client-only particle and its provider that shows one fixed sprite for exactly 20 ticks;
 * createParticle passes the spawn position and speed to the constructor, and with gravity and
 * collision off the inherited tick only drifts it along that speed and removes it at its lifetime.
 */
package net.mivevex.chainsawman.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Chain link that hangs in the air for a second.
 */
@OnlyIn(Dist.CLIENT)
public class ChainsparticleParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected ChainsparticleParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// Triples the base quad size rolled by the superclass.
		this.quadSize *= 3;
		// Lives a fixed 20 ticks.
		this.lifetime = 20;
		this.gravity = 0f;
		// Collision off, so movement ignores blocks and the link can sit inside them.
		this.hasPhysics = false;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
		// Picks one random sprite from the set; it never changes afterwards because tick does not
		// reselect.
		this.pickSprite(spriteSet);
	}

	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
	}

	@Override
	public void tick() {
		super.tick();
	}

	public static class ChainsparticleParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public ChainsparticleParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new ChainsparticleParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static ChainsparticleParticleProvider provider(SpriteSet spriteSet) {
		return new ChainsparticleParticleProvider(spriteSet);
	}
}
