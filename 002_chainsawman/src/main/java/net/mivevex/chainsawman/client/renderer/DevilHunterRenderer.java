/*
 * Draws the devil hunter mob with its baked model, a 0.5 shadow and a held-item layer that draws
 * after the body, choosing its texture from the entity's reported name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modeldevilhunter;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

public class DevilHunterRenderer extends MobRenderer<DevilHunterEntity, Modeldevilhunter<DevilHunterEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/devilhunter.png");

	public DevilHunterRenderer(EntityRendererProvider.Context context) {
		super(context, new Modeldevilhunter<>(context.bakeLayer(Modeldevilhunter.LAYER_LOCATION)), 0.5f);
		this.addLayer(new DevilHunterHeldItemLayer(this, context.getItemInHandRenderer()));
	}

	@Override
	public ResourceLocation getTextureLocation(DevilHunterEntity entity) {
		// equals compares contents, so only the exact name "devilhunter" takes the cached field; a
		// null name becomes textures/entities/null.png.
		return !"devilhunter".equals(entity.getTexture()) ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
