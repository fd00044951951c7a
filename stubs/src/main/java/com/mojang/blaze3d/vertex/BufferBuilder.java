// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.blaze3d.vertex;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

/**
 * A buffer for one render type. Instead of filling GPU memory it counts the vertices it gets and
 * keeps their bounds.
 */
public class BufferBuilder implements VertexConsumer {
	private final RenderType renderType;
	private int vertices;
	private final Set<String> parts = new LinkedHashSet<>();
	private float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
	private float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;

	public BufferBuilder(RenderType renderType) {
		this.renderType = renderType;
	}

	/** Notes a model part drawn into this buffer, for the frame record. */
	public void notePart(String name) {
		parts.add(name);
	}

	public Set<String> parts() {
		return parts;
	}

	public int vertexCount() {
		return vertices;
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		vertices++;
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		minZ = Math.min(minZ, z);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
		maxZ = Math.max(maxZ, z);
		return this;
	}

	/**
	 * These setters drop their values; the game's builder stores each one in the current vertex.
	 */
	@Override
	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		return this;
	}

	@Override
	public VertexConsumer setUv1(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer setUv2(int u, int v) {
		return this;
	}

	@Override
	public VertexConsumer setNormal(float x, float y, float z) {
		return this;
	}
}
