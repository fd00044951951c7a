/*
 * Client-only wisp and its provider: createParticle passes the spawn position and speed to the
 * constructor, which sets a larger quad, a random lifetime and no gravity or collision, so the
 * inherited tick only drifts it along that speed; unlike the other particles here it is drawn on
 * the translucent sheet.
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
 * Pale wisp that drifts with its spawn velocity, drawn see-through.
 */
@OnlyIn(Dist.CLIENT)
public class GhostparticleParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected GhostparticleParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// Triples the base quad size rolled by the superclass.
		this.quadSize *= 3;
		// Lives 20..39 ticks.
		this.lifetime = Math.max(1, 30 + (this.random.nextInt(20) - 10));
		this.gravity = 0f;
		this.hasPhysics = false;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
		// One random sprite, kept for the whole life.
		this.pickSprite(spriteSet);
	}

	@Override
	public int getLightColor(float partialTick) {
		// Full block and sky light (0xF000F0), so it looks lit in darkness.
		return 15728880;
	}

	@Override
	public ParticleRenderType getRenderType() {
		// The translucent sheet blends the sprite's alpha with what lies behind it, where the
		// opaque sheet would not.
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	@Override
	public void tick() {
		super.tick();
	}

	public static class GhostparticleParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public GhostparticleParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new GhostparticleParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static GhostparticleParticleProvider provider(SpriteSet spriteSet) {
		return new GhostparticleParticleProvider(spriteSet);
	}
}
