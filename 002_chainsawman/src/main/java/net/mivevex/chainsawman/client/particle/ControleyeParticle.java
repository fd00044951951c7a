/*
 * Client-only textured particle that lasts a fixed 15 ticks, moves only by its spawn velocity and
 * ignores gravity and block collision. It draws at a constant light level. The nested provider
 * holds the sprite set and passes it to each particle it creates, and the static method builds
 * that provider.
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

@OnlyIn(Dist.CLIENT)
public class ControleyeParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected ControleyeParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// The drawn quad is five times its default size. The 0.2 box has no effect on movement
		// because physics is off.
		this.quadSize *= 5;
		// A fixed lifetime, so every instance disappears after the same number of ticks.
		this.lifetime = 15;
		this.gravity = 0f;
		// Without physics, the particle keeps its velocity through blocks.
		this.hasPhysics = false;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
		this.pickSprite(spriteSet);
	}

	@Override
	public int getLightColor(float partialTick) {
		// The same packed light value is returned for every frame, so the brightness does not
		// follow the light level where the particle is.
		return 15728880;
	}

	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
	}

	@Override
	public void tick() {
		super.tick();
	}

	public static class ControleyeParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public ControleyeParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new ControleyeParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static ControleyeParticleProvider provider(SpriteSet spriteSet) {
		return new ControleyeParticleProvider(spriteSet);
	}
}
