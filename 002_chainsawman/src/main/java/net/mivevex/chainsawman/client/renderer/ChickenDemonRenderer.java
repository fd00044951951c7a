/*
 * Draws the chicken demon mob from its baked model layer with a shadow radius of 0.5 and a texture
 * named by the entity.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelchicken_demon;
import net.mivevex.chainsawman.entity.ChickenDemonEntity;

public class ChickenDemonRenderer extends MobRenderer<ChickenDemonEntity, Modelchicken_demon<ChickenDemonEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/chicken_demon.png");

	public ChickenDemonRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelchicken_demon<>(context.bakeLayer(Modelchicken_demon.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(ChickenDemonEntity entity) {
		// Builds chainsawman:textures/entities/<name>.png from the entity's texture name; the
		// field holds that same location for "chicken_demon", so either branch yields it for that
		// name.
		return entity.getTexture() != "chicken_demon" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
