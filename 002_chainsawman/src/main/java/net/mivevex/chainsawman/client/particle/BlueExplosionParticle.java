/*
 * Client-only animated puff and its provider: createParticle hands the spawn position and speed to
 * the constructor, which sets a large quad, a short life and no gravity or collision, and each
 * tick the base update ages and drifts it before setSpriteFromAge moves to the matching frame.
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
 * Blue blast puff; its frames play through the sprite set over its life.
 */
@OnlyIn(Dist.CLIENT)
public class BlueExplosionParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected BlueExplosionParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// Eight times the base quad size, so it is drawn far larger than its 0.2 collision box.
		this.quadSize *= 8;
		// Lives 8..11 ticks.
		this.lifetime = Math.max(1, 8 + this.random.nextInt(4));
		this.gravity = 0f;
		this.hasPhysics = false;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
		// Chooses the first frame here, so a sprite is set before the particle is first drawn.
		this.setSpriteFromAge(spriteSet);
	}

	@Override
	public int getLightColor(float partialTick) {
		// Full block and sky light (0xF000F0), so it looks lit in darkness.
		return 15728880;
	}

	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
	}

	@Override
	public void tick() {
		// The base update runs first, so age is already advanced when the frame is picked; with
		// lifetime 10 and five frames, age 5 selects index 5 * 4 / 10 = 2, the middle frame.
		super.tick();
		// Moves to the frame that matches the particle's age.
		this.setSpriteFromAge(this.spriteSet);
	}

	public static class BlueExplosionParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public BlueExplosionParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new BlueExplosionParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static BlueExplosionParticleProvider provider(SpriteSet spriteSet) {
		return new BlueExplosionParticleProvider(spriteSet);
	}
}
