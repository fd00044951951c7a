// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

// A particle drawn as one camera-facing square of size quadSize.
public abstract class SingleQuadParticle extends Particle {
	protected float quadSize;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
		this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
	}

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		this(level, x, y, z);
		this.xd = xd;
		this.yd = yd;
		this.zd = zd;
	}

	public float getQuadSize(float partialTick) {
		return quadSize;
	}

	@Override
	public void render(VertexConsumer consumer, Camera camera, float partialTick) {
		float px = (float) (xo + (x - xo) * partialTick - camera.getPosition().x);
		float py = (float) (yo + (y - yo) * partialTick - camera.getPosition().y);
		float pz = (float) (zo + (z - zo) * partialTick - camera.getPosition().z);
		float s = getQuadSize(partialTick);
		int light = getLightColor(partialTick);
		float[][] corners = {{-1.0F, -1.0F, getU1(), getV1()}, {-1.0F, 1.0F, getU1(), getV0()}, {1.0F, 1.0F, getU0(), getV0()}, {1.0F, -1.0F, getU0(), getV1()}};
		for (float[] c : corners)
			consumer.addVertex(px + c[0] * s, py + c[1] * s, pz).setUv(c[2], c[3]).setColor(rCol, gCol, bCol, alpha).setLight(light);
	}

	protected abstract float getU0();

	protected abstract float getU1();

	protected abstract float getV0();

	protected abstract float getV1();
}
