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

	public static RenderType entitySolid(ResourceLocation texture) {
		return of("entity_solid", texture, false);
	}

	public static RenderType entityCutout(ResourceLocation texture) {
		return of("entity_cutout", texture, false);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture) {
		return of("entity_cutout_no_cull", texture, false);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) {
		return of("entity_cutout_no_cull", texture, false);
	}

	public static RenderType entityTranslucent(ResourceLocation texture) {
		return of("entity_translucent", texture, true);
	}

	public static RenderType entityTranslucent(ResourceLocation texture, boolean outline) {
		return of("entity_translucent", texture, true);
	}

	public static RenderType entityTranslucentCull(ResourceLocation texture) {
		return of("entity_translucent_cull", texture, true);
	}

	public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
		return of("entity_translucent_emissive", texture, true);
	}

	public static RenderType entityNoOutline(ResourceLocation texture) {
		return of("entity_no_outline", texture, true);
	}

	public static RenderType entityShadow(ResourceLocation texture) {
		return of("entity_shadow", texture, true);
	}

	public static RenderType armorCutoutNoCull(ResourceLocation texture) {
		return of("armor_cutout_no_cull", texture, false);
	}

	public static RenderType eyes(ResourceLocation texture) {
		return of("eyes", texture, true);
	}

	public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
		return of("energy_swirl", texture, true);
	}

	public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
		return of("item_entity_translucent_cull", texture, true);
	}

	public static RenderType outline(ResourceLocation texture) {
		return of("outline", texture, false);
	}

	public static RenderType solid() {
		return of("solid", null, false);
	}

	public static RenderType cutout() {
		return of("cutout", null, false);
	}

	public static RenderType translucent() {
		return of("translucent", null, true);
	}

	public static RenderType lines() {
		return of("lines", null, false);
	}

	public static RenderType lightning() {
		return of("lightning", null, true);
	}

	public String name() {
		return name;
	}

	/** The texture this type binds, or null. */
	public ResourceLocation texture() {
		return texture;
	}

	public boolean isTranslucent() {
		return translucent;
	}

	@Override
	public boolean equals(Object o) {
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
