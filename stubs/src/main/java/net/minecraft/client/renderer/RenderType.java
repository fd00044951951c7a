// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * How a buffer is drawn: a name and, for textured types, the texture.
 */
public class RenderType {
	private final String name;
	private final ResourceLocation texture;
	private final boolean translucent;

	protected RenderType(String name, ResourceLocation texture, boolean translucent) {
		this.name = name;
		this.texture = texture;
		this.translucent = translucent;
	}

	private static RenderType of(String name, ResourceLocation texture, boolean translucent) {
		return new RenderType(name, texture, translucent);
	}

	public static RenderType entityCutout(ResourceLocation texture) {
		return of("entity_cutout", texture, false);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture) {
		return of("entity_cutout_no_cull", texture, false);
	}

	public static RenderType armorCutoutNoCull(ResourceLocation texture) {
		return of("armor_cutout_no_cull", texture, false);
	}

	public static RenderType eyes(ResourceLocation texture) {
		return of("eyes", texture, true);
	}

	public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
		return of("item_entity_translucent_cull", texture, true);
	}

	@Override
	public boolean equals(Object o) {
		// Equal by name and texture, while the game reuses cached instances for one texture.
		return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, texture);
	}

	@Override
	public String toString() {
		return texture == null ? name : name + "(" + texture + ")";
	}
}
