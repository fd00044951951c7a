/*
 * Renders the beetroot demon mob with its baked model and a shadow of radius 0.5, picking its
 * texture from the name the entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelbeetrot_demon;
import net.mivevex.chainsawman.entity.BeetrootDemonEntity;

public class BeetrootDemonRenderer extends MobRenderer<BeetrootDemonEntity, Modelbeetrot_demon<BeetrootDemonEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/beetrot_demon.png");

	public BeetrootDemonRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelbeetrot_demon<>(context.bakeLayer(Modelbeetrot_demon.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(BeetrootDemonEntity entity) {
		// A texture name t resolves to chainsawman:textures/entities/t.png, and for
		// "beetrot_demon" both branches give that same location; the cached field only saves
		// parsing it again.
		return entity.getTexture() != "beetrot_demon" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
