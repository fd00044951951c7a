/*
 * Draws the curse devil mob from its baked model layer with a 0.5 shadow radius. The texture comes
 * from the name that each entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelcursedevil;
import net.mivevex.chainsawman.entity.CurseDevilEntity;

public class CurseDevilRenderer extends MobRenderer<CurseDevilEntity, Modelcursedevil<CurseDevilEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/cursedevil.png");

	public CurseDevilRenderer(EntityRendererProvider.Context context) {
		super(context, new Modelcursedevil<CurseDevilEntity>(context.bakeLayer(Modelcursedevil.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(CurseDevilEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; the
		// default name resolves to the same cached path.
		if (entity.getTexture() != "cursedevil")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}
}
