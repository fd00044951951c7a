/*
 * Draws the kon attack entity at twice its model size with a shadow radius of 3. A model wrapper
 * plays the attack keyframe animation before the model's own posing. The texture comes from the
 * name the entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelnew_kon;
import net.mivevex.chainsawman.client.model.animations.new_konAnimation;
import net.mivevex.chainsawman.entity.KonAttackEntity;

public class KonAttackRenderer extends MobRenderer<KonAttackEntity, Modelnew_kon<KonAttackEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/newkon.png");

	public KonAttackRenderer(EntityRendererProvider.Context context) {
		// AnimatedModel replaces the plain model, so the attack animation runs in every frame's
		// setupAnim.
		super(context, new AnimatedModel(context.bakeLayer(Modelnew_kon.LAYER_LOCATION)), 3f);
	}

	@Override
	protected void scale(KonAttackEntity entity, PoseStack poseStack, float partialTick) {
		// Scales the pose stack by 2 on all axes before the model is drawn. The shadow radius is
		// set separately in the constructor and is not affected by this.
		poseStack.scale(2.0f, 2.0f, 2.0f);
	}

	@Override
	public ResourceLocation getTextureLocation(KonAttackEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; the
		// default name gives the same path.
		if (entity.getTexture() != "newkon")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}

	/**
	 * Shares one ModelPart tree between the model and an inner HierarchicalModel, which is used
	 * for its animate helper.
	 */
	private static final class AnimatedModel extends Modelnew_kon<KonAttackEntity> {
		private final ModelPart root;
		private final HierarchicalModel animator = new HierarchicalModel<KonAttackEntity>() {
			@Override
			public ModelPart root() {
				// This reads the outer root field when called, and the constructor has set that
				// field before any animation call.
				return root;
			}

			@Override
			public void setupAnim(KonAttackEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Resets all parts first, so the keyframe offsets from earlier frames do not build
				// up.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Plays the attack animation at speed 1, following animationState0 and timed by
				// ageInTicks.
				this.animate(entity.animationState0, new_konAnimation.konnewattack, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(KonAttackEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			// The animation runs first, so the model's own setupAnim can refine the animated pose.
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}
}
