/*
 * Draws the future devil with its baked model and a 0.5 shadow radius. The texture comes from the
 * entity's texture name and falls back to a cached default location.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelfuturedevil;
import net.mivevex.chainsawman.entity.FutureDevilEntity;

// Renderer for the future devil: the baked model and a texture chosen per entity.
public class FutureDevilRenderer extends MobRenderer<FutureDevilEntity, Modelfuturedevil<FutureDevilEntity>> {
	/**
	 * This location is reused whenever the name is exactly "futuredevil".
	 */
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/futuredevil.png");

	public FutureDevilRenderer(EntityRendererProvider.Context context) {
		// The shadow radius is 0.5.
		super(context, new Modelfuturedevil<>(context.bakeLayer(Modelfuturedevil.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(FutureDevilEntity entity) {
		// Other names resolve to chainsawman:textures/entities/<name>.png.
		return !"futuredevil".equals(entity.getTexture()) ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
