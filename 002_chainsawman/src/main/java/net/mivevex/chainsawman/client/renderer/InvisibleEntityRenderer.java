/*
 * Draws the invisible entity mob from its own baked model layer with a 0.5 shadow radius. The
 * texture comes from the name that each entity reports, and the default name maps to the cached
 * location.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelinvisibleentity;
import net.mivevex.chainsawman.entity.InvisibleEntityEntity;

public class InvisibleEntityRenderer extends MobRenderer<InvisibleEntityEntity, Modelinvisibleentity<InvisibleEntityEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/invisibleentitytexture.png");

	public InvisibleEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelinvisibleentity<InvisibleEntityEntity>(context.bakeLayer(Modelinvisibleentity.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(InvisibleEntityEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; for
		// the default name both branches give the same path.
		if (entity.getTexture() != "invisibleentitytexture")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}
}
