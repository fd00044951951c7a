/*
 * Draws the zombie demon with its baked model and a 0.5 shadow radius. The texture is picked per
 * entity from its texture name, with a cached default.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelzombie_devil;
import net.mivevex.chainsawman.entity.ZombieDemonEntity;

// Renderer for the zombie demon: the baked model and a texture chosen per entity.
public class ZombieDemonRenderer extends MobRenderer<ZombieDemonEntity, Modelzombie_devil<ZombieDemonEntity>> {
	/**
	 * This location is reused whenever the name is exactly "zombie_demon".
	 */
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/zombie_demon.png");

	public ZombieDemonRenderer(EntityRendererProvider.Context context) {
		// The shadow radius is 0.5.
		super(context, new Modelzombie_devil<>(context.bakeLayer(Modelzombie_devil.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(ZombieDemonEntity entity) {
		// Other names resolve to chainsawman:textures/entities/<name>.png.
		return !"zombie_demon".equals(entity.getTexture()) ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
