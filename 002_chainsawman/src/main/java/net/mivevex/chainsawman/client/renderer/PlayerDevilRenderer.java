/*
 * Draws the player devil as a humanoid mob on the vanilla player model with an armor layer, taking
 * its texture from the entity's reported name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.entity.PlayerDevilEntity;

public class PlayerDevilRenderer extends HumanoidMobRenderer<PlayerDevilEntity, HumanoidModel<PlayerDevilEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/player_devil.png");

	public PlayerDevilRenderer(EntityRendererProvider.Context context) {
		super(context, new HumanoidModel(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
		// Inner and outer armor are baked as separate humanoid models, the vanilla split that lets
		// leggings sit closer to the body than other pieces.
		this.addLayer(new HumanoidArmorLayer(this, new HumanoidModel(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)), new HumanoidModel(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)),
				context.getModelManager()));
	}

	@Override
	public ResourceLocation getTextureLocation(PlayerDevilEntity entity) {
		// For "player_devil" both branches resolve to
		// chainsawman:textures/entities/player_devil.png.
		return entity.getTexture() != "player_devil" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
