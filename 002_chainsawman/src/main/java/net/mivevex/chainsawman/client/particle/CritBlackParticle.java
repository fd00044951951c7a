/*
 * Client-only hit spark and its provider: createParticle hands the spawn position and speed to the
 * constructor, which sets a small quad, a short random life, gravity and collision, and the
 * inherited tick then moves it, pulls it down and removes it at its lifetime.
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
 * Dark hit spark, short-lived, falling slowly.
 */
@OnlyIn(Dist.CLIENT)
public class CritBlackParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected CritBlackParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// Multiplying by 1 keeps the base quad size, the smallest scale among these particles.
		this.quadSize *= 1;
		// Lives 5..10 ticks.
		this.lifetime = Math.max(1, 8 + (this.random.nextInt(6) - 3));
		// The base tick subtracts 0.04 * 0.5 = 0.02 from yd each tick, a slow fall.
		this.gravity = 0.5f;
		// Collision on, so the spark stops at block surfaces instead of passing through them.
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

	public static class CritBlackParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public CritBlackParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new CritBlackParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static CritBlackParticleProvider provider(SpriteSet spriteSet) {
		return new CritBlackParticleProvider(spriteSet);
	}
}
