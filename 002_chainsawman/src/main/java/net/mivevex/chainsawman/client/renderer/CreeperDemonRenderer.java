/*
 * Draws the creeper demon with a model wrapper that plays an idle keyframe animation before the
 * model's own posing. It also makes the body shake on every frame. The texture comes from the name
 * the entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelcreeper_demon;
import net.mivevex.chainsawman.client.model.animations.creeper_demonAnimation;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;

public class CreeperDemonRenderer extends MobRenderer<CreeperDemonEntity, Modelcreeper_demon<CreeperDemonEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/creeper_demon.png");

	public CreeperDemonRenderer(EntityRendererProvider.Context context) {
		// AnimatedModel is used in place of the plain model, so each frame's setupAnim runs the
		// keyframe animation.
		super(context, new AnimatedModel(context.bakeLayer(Modelcreeper_demon.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public ResourceLocation getTextureLocation(CreeperDemonEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; for
		// the default name the result is the same.
		if (entity.getTexture() != "creeper_demon")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}

	@Override
	protected boolean isShaking(CreeperDemonEntity entity) {
		return true;
	}

	/**
	 * Shares one ModelPart tree between the model and an inner HierarchicalModel, and uses that
	 * inner model only for its animate helper.
	 */
	private static final class AnimatedModel extends Modelcreeper_demon<CreeperDemonEntity> {
		private final ModelPart root;
		/**
		 * root() reads the outer field when it is called, and the constructor has set that field
		 * before any animation call can happen.
		 */
		private final HierarchicalModel animator = new HierarchicalModel<CreeperDemonEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(CreeperDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Every part goes back to its default pose first. Without this, the keyframe
				// offsets from earlier frames would pile up.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Plays the idle animation at speed 1, following the entity's animationState0 and
				// timed by ageInTicks.
				this.animate(entity.animationState0, creeper_demonAnimation.head_tilt_idle, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(CreeperDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			// The animation runs first, so the model's own setupAnim can adjust the parts on top
			// of the animated pose.
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}
}
