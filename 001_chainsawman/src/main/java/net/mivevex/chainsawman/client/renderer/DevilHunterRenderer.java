/*
 * Draws the devil hunter mob from its baked model layer with a 0.5 shadow radius, and takes the
 * texture for each entity from the name that entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modeldevilhunter;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

public class DevilHunterRenderer extends MobRenderer<DevilHunterEntity, Modeldevilhunter<DevilHunterEntity>> {
	/**
	 * Cached location for the default texture, so the usual case does not parse a new path every
	 * frame.
	 */
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/devilhunter.png");

	public DevilHunterRenderer(EntityRendererProvider.Context context) {
		super(context, new Modeldevilhunter<DevilHunterEntity>(context.bakeLayer(Modeldevilhunter.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(DevilHunterEntity entity) {
		// Any other reference than the literal gets a fresh textures/entities/<name>.png location;
		// for the default name both branches give the same path.
		if (entity.getTexture() != "devilhunter")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}
}
