// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

// One sprite of a texture atlas: its name and its corner coordinates.
public class TextureAtlasSprite {
	private final ResourceLocation name;

	public TextureAtlasSprite(ResourceLocation name) {
		this.name = name;
	}

	public float getU0() {
		return 0.0F;
	}

	public float getU1() {
		return 1.0F;
	}

	public float getV0() {
		return 0.0F;
	}

	public float getV1() {
		return 1.0F;
	}

	@Override
	public String toString() {
		return name.toString();
	}
}
