/*
 * Renders the heart mob using the plain generated model with no keyframe animation and a 0.5
 * shadow radius, choosing its texture from the entity's texture name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelpochitaheartentity;
import net.mivevex.chainsawman.entity.PochitaHeartEntityEntity;

public class PochitaHeartEntityRenderer extends MobRenderer<PochitaHeartEntityEntity, Modelpochitaheartentity<PochitaHeartEntityEntity>> {

	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/pochitaheartentity.png");

	public PochitaHeartEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelpochitaheartentity<PochitaHeartEntityEntity>(context.bakeLayer(Modelpochitaheartentity.LAYER_LOCATION)), 0.5f);
	}

	public ResourceLocation getTextureLocation(PochitaHeartEntityEntity entity) {
		// The default name "pochitaheartentity" returns the cached texture, and any other name N
		// gives chainsawman:textures/entities/N.png.
		if (!(entity.getTexture() != "pochitaheartentity")) {
			return entityTexture;
		}else{ 
			return ResourceLocation.parse("chainsawman:textures/entities/"+entity.getTexture()+".png");
		}
	}
	@Override
	protected boolean isShaking(PochitaHeartEntityEntity entity) {
		return true;
	}
}
