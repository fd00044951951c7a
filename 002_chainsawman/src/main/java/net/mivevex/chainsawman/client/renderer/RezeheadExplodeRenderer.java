/*
 * Renders RezeheadExplodeEntity with the plain generated Modelrezeheadexplode, without keyframe
 * animation, using a 0.5 shadow radius and a texture chosen from the entity's texture name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelrezeheadexplode;
import net.mivevex.chainsawman.entity.RezeheadExplodeEntity;

public class RezeheadExplodeRenderer extends MobRenderer<RezeheadExplodeEntity, Modelrezeheadexplode<RezeheadExplodeEntity>> {

	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/texturerezeexplode.png");

	public RezeheadExplodeRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelrezeheadexplode<RezeheadExplodeEntity>(context.bakeLayer(Modelrezeheadexplode.LAYER_LOCATION)), 0.5f);
	}

	public ResourceLocation getTextureLocation(RezeheadExplodeEntity entity) {
		// The default name returns the cached field, and other names N map to
		// chainsawman:textures/entities/N.png, so the entity can switch textures by reporting a
		// different name.
		if (!(entity.getTexture() != "texturerezeexplode")) {
			return entityTexture;
		}else{ 
			return ResourceLocation.parse("chainsawman:textures/entities/"+entity.getTexture()+".png");
		}
	}
}
