/*
 * Draws the darkness devil mob from its baked model layer with a 0.5 shadow radius. The texture
 * comes from the name that each entity reports, and the default name maps to the cached location.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modeldarkness_devil;
import net.mivevex.chainsawman.entity.DarknessDevilEntity;

public class DarknessDevilRenderer extends MobRenderer<DarknessDevilEntity, Modeldarkness_devil<DarknessDevilEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/darkness_devil.png");

	public DarknessDevilRenderer(EntityRendererProvider.Context context) {
		super(context, new Modeldarkness_devil<DarknessDevilEntity>(context.bakeLayer(Modeldarkness_devil.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(DarknessDevilEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; for
		// the default name both branches give the same path.
		if (entity.getTexture() != "darkness_devil")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}
}
