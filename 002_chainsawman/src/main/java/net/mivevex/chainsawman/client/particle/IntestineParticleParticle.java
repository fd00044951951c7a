/*
 * Client-only falling particle and its provider: the engine calls createParticle with the spawn
 * position and speed, the constructor sets a larger quad, a longer random life, strong gravity and
 * collision, and the inherited tick moves it, pulls it down and removes it at its lifetime.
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
 * Piece of gut that falls and rests on blocks.
 */
@OnlyIn(Dist.CLIENT)
public class IntestineParticleParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected IntestineParticleParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// Triples the base quad size rolled by the superclass.
		this.quadSize *= 3;
		// Lives 30..49 ticks.
		this.lifetime = Math.max(1, 40 + (this.random.nextInt(20) - 10));
		// The base tick subtracts 0.04 * 0.8 = 0.032 from yd each tick, the fastest fall among
		// these particles.
		this.gravity = 0.8f;
		// Collision on, so the piece lands on block tops and rests there until it expires.
		this.hasPhysics = true;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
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

	public static class IntestineParticleParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public IntestineParticleParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new IntestineParticleParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static IntestineParticleParticleProvider provider(SpriteSet spriteSet) {
		return new IntestineParticleParticleProvider(spriteSet);
	}
}
