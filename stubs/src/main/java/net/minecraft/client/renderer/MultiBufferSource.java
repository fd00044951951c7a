// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Hands out one buffer per render type.
 */
public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType renderType);

	static BufferSource immediate() {
		return new BufferSource();
	}

	/** The buffers of one frame, keyed by render type. */
	class BufferSource implements MultiBufferSource {
		private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

		@Override
		public VertexConsumer getBuffer(RenderType renderType) {
			// Buffers are only collected here, while the game draws and ends them.
			return buffers.computeIfAbsent(renderType, BufferBuilder::new);
		}

		public Map<RenderType, BufferBuilder> buffers() {
			return buffers;
		}

		public int vertexCount() {
			return buffers.values().stream().mapToInt(BufferBuilder::vertexCount).sum();
		}

	}
}
