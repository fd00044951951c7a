/*
 * Draws the hell door mob from its baked model layer with a small 0.3 shadow radius. The texture
 * comes from the name that each entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelhelldoor;
import net.mivevex.chainsawman.entity.HellDevilDoorEntity;

public class HellDevilDoorRenderer extends MobRenderer<HellDevilDoorEntity, Modelhelldoor<HellDevilDoorEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/helldoor.png");

	public HellDevilDoorRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelhelldoor<HellDevilDoorEntity>(context.bakeLayer(Modelhelldoor.LAYER_LOCATION)), 0.3f);
	}

	@Override
	public ResourceLocation getTextureLocation(HellDevilDoorEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; the
		// default name resolves to the same cached path.
		if (entity.getTexture() != "helldoor")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}
}
