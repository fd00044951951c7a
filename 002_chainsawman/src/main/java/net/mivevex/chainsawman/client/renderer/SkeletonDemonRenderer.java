/*
 * Renders the skeleton demon mob through AnimatedModel, which resets the pose, applies idle and
 * attack keyframes from the entity's two animation states, and then runs the model's own
 * setupAnim. On each frame, scale() shrinks the whole model to 0.85. The shadow radius is 0.7f,
 * and the texture comes from the entity's texture name.
 */
package net.mivevex.chainsawman.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelskeleton_demon;
import net.mivevex.chainsawman.client.model.animations.skeleton_demonAnimation;
import net.mivevex.chainsawman.entity.SkeletonDemonEntity;

public class SkeletonDemonRenderer extends MobRenderer<SkeletonDemonEntity, Modelskeleton_demon<SkeletonDemonEntity>> {

	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/skeleton_demon.png");

	public SkeletonDemonRenderer(EntityRendererProvider.Context context) {
		// The 0.7f shadow radius is wider than the 0.5f used by the other renderers here.
		super(context, new AnimatedModel(context.bakeLayer(Modelskeleton_demon.LAYER_LOCATION)), 0.7f);
	}

	@Override
	protected void scale(SkeletonDemonEntity entity, PoseStack poseStack, float partialTickTime) {
		// Fixed 0.85 shrink on all three axes, independent of any entity state.
		poseStack.scale((float) 0.85, (float) 0.85, (float) 0.85);
	}

	public ResourceLocation getTextureLocation(SkeletonDemonEntity entity) {
		// The default name "skeleton_demon" returns the cached field, and any other name N maps to
		// chainsawman:textures/entities/N.png.
		if (!(entity.getTexture() != "skeleton_demon")) {
			return entityTexture;
		}else{ 
			return ResourceLocation.parse("chainsawman:textures/entities/"+entity.getTexture()+".png");
		}
	}
	private static final class AnimatedModel extends Modelskeleton_demon<SkeletonDemonEntity> {
		private final ModelPart root;
		private final HierarchicalModel animator = new HierarchicalModel<SkeletonDemonEntity>() {
			@Override
			public ModelPart root() {
				return AnimatedModel.this.root;
			}

			@Override
			public void setupAnim(SkeletonDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Resetting every part first keeps keyframe offsets from accumulating over
				// successive frames.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Idle is applied before attack, so when both states are started the attack
				// keyframes add on top of the idle pose.
				this.animate(entity.animationState0, skeleton_demonAnimation.idle, ageInTicks, 1f);
				this.animate(entity.animationState1, skeleton_demonAnimation.attack, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(SkeletonDemonEntity entity, float limbSwing, float limbSwingAmount, float ticks, float yaw, float pitch) {
			// Keyframes are applied before the model's own setupAnim, so whatever it sets sits
			// over the animated pose.
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ticks, yaw, pitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ticks, yaw, pitch);
		}
	}
}
