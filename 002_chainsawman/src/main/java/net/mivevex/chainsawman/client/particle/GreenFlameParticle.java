/*
 * Client-only green flame particle and its provider: createParticle passes the spawn position and
 * speed to the constructor, which sets size, a random lifetime, no gravity and no collision, so
 * the inherited tick just drifts it along that speed until its age reaches the lifetime.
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
 * Green flame tongue drawn at full brightness; it keeps its spawn velocity.
 */
@OnlyIn(Dist.CLIENT)
public class GreenFlameParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected GreenFlameParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// Doubles the base quad size rolled by the superclass.
		this.quadSize *= 2;
		// Lives 8..15 ticks.
		this.lifetime = Math.max(1, 12 + (this.random.nextInt(8) - 4));
		this.gravity = 0f;
		// No collision, so movement ignores blocks and the flame can pass through them.
		this.hasPhysics = false;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
		// One random sprite from the set, kept for the whole life.
		this.pickSprite(spriteSet);
	}

	@Override
	public int getLightColor(float partialTick) {
		// Full block and sky light (0xF000F0), so it looks lit in darkness.
		return 15728880;
	}

	@Override
	public ParticleRenderType getRenderType() {
		// Opaque sheet: the sprite is drawn without alpha blending.
		return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
	}

	@Override
	public void tick() {
		super.tick();
	}

	public static class GreenFlameParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public GreenFlameParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new GreenFlameParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static GreenFlameParticleProvider provider(SpriteSet spriteSet) {
		return new GreenFlameParticleProvider(spriteSet);
	}
}
