/*
 * Client-only textured particle that moves with its spawn velocity, has no gravity and lives a
 * short random time. The nested provider holds the sprite set and passes it to each particle it
 * creates. The static provider method wraps a sprite set in that provider.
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
public class BloodpierceParticle extends TextureSheetParticle {
	private final SpriteSet spriteSet;

	protected BloodpierceParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.spriteSet = spriteSet;
		this.setSize(0.2f, 0.2f);
		// The drawn quad is four times its default size, separate from the 0.2 collision box set
		// above.
		this.quadSize *= 4;
		// The lifetime is 10 plus a value from -10 to 9, which gives 0 to 19 ticks, and it is
		// raised to at least 1. For example, a roll of 3 gives 10 + (3 - 10) = 3 ticks, and a roll
		// of 0 gives 1.
		this.lifetime = Math.max(1, 10 + (this.random.nextInt(20) - 10));
		this.gravity = 0f;
		// Physics stays on, so the moving particle collides with blocks instead of passing through
		// them.
		this.hasPhysics = true;
		this.xd = vx * 1;
		this.yd = vy * 1;
		this.zd = vz * 1;
		// One sprite is chosen from the set once at spawn, and tick never changes it.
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

	public static class BloodpierceParticleProvider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet spriteSet;

		public BloodpierceParticleProvider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		public Particle createParticle(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new BloodpierceParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
		}
	}

	public static BloodpierceParticleProvider provider(SpriteSet spriteSet) {
		return new BloodpierceParticleProvider(spriteSet);
	}
}
