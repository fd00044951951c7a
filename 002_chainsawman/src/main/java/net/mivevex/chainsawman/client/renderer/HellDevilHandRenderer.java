/*
 * Draws the hell hand mob from its baked model layer with a wide shadow radius of 3. The texture
 * comes from the name that each entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelhellhand;
import net.mivevex.chainsawman.entity.HellDevilHandEntity;

public class HellDevilHandRenderer extends MobRenderer<HellDevilHandEntity, Modelhellhand<HellDevilHandEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/hellhand.png");

	public HellDevilHandRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelhellhand<HellDevilHandEntity>(context.bakeLayer(Modelhellhand.LAYER_LOCATION)), 3f);
	}

	@Override
	public ResourceLocation getTextureLocation(HellDevilHandEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; the
		// default name resolves to the same cached path.
		if (entity.getTexture() != "hellhand")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}
}
