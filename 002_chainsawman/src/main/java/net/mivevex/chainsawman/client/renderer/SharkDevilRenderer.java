/*
 * Draws the shark devil with keyframe animation, no shadow and a scale of 1.5. Its model subclass
 * poses the part tree through an inner HierarchicalModel before the base model's own setup. The
 * movement clip follows limb swing, and the idle clip plays from the entity's animationState1.
 */
package net.mivevex.chainsawman.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelshark_devil;
import net.mivevex.chainsawman.client.model.animations.shark_devilAnimation;
import net.mivevex.chainsawman.entity.SharkDevilEntity;

public class SharkDevilRenderer extends MobRenderer<SharkDevilEntity, Modelshark_devil<SharkDevilEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/shark_devil.png");

	public SharkDevilRenderer(EntityRendererProvider.Context context) {
		// A shadow radius of 0 means no shadow is drawn under it.
		super(context, new AnimatedModel(context.bakeLayer(Modelshark_devil.LAYER_LOCATION)), 0f);
	}

	private static final class AnimatedModel extends Modelshark_devil<SharkDevilEntity> {
		private final ModelPart root;
		private final HierarchicalModel animator = new HierarchicalModel<SharkDevilEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(SharkDevilEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Resetting first stops the added keyframe offsets from piling up across frames.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Runs without a condition, and its strength is limbSwingAmount capped at 1: at 0,
				// when standing still, it adds no offset, and at 0.5 it adds half.
				this.animateWalk(shark_devilAnimation.movement, limbSwing, limbSwingAmount, 1f, 1f);
				this.animate(entity.animationState1, shark_devilAnimation.idle, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(SharkDevilEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}

	@Override
	protected void scale(SharkDevilEntity entity, PoseStack poseStack, float f) {
		float age = 1.5f;
		// A uniform 1.5 enlarges the drawn model on all three axes.
		poseStack.scale(age, age, age);
	}

	@Override
	public ResourceLocation getTextureLocation(SharkDevilEntity entity) {
		// For "shark_devil" both branches yield the same texture location.
		return entity.getTexture() != "shark_devil" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
