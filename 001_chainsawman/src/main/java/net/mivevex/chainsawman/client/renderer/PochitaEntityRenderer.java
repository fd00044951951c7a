/*
 * Draws the Pochita mob from a baked model wrapped in AnimatedModel, which plays keyframe
 * animations, plus four texture layers drawn in the order they are added. The base texture is
 * chosen from the entity's texture name. The eye layer is drawn every frame, while each of the
 * other three is drawn only when its display-condition procedure returns true for the entity.
 * Before the model and its layers draw, scale() shrinks the pose by a fixed factor multiplied by
 * the entity's age scale.
 */
package net.mivevex.chainsawman.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.client.model.Modelpochita_entity;
import net.mivevex.chainsawman.client.model.animations.pochita_entityAnimation;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.procedures.PochitaEntityDisplayCondition1Procedure;
import net.mivevex.chainsawman.procedures.PochitaEntityDisplayConditionProcedure;
import net.mivevex.chainsawman.procedures.PochitaEntityDisplayConditionhurtProcedure;

public class PochitaEntityRenderer extends MobRenderer<PochitaEntityEntity, Modelpochita_entity<PochitaEntityEntity>> {

	/**
	 * Cached location for the default texture, returned by getTextureLocation when the entity
	 * reports the default name.
	 */
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/pochita_base.png");

	public PochitaEntityRenderer(EntityRendererProvider.Context context) {
		// AnimatedModel adds keyframe playback to the baked model; 0.5f is the shadow radius.
		super(context, new AnimatedModel(context.bakeLayer(Modelpochita_entity.LAYER_LOCATION)), 0.5f);
		// Eye layer, drawn with no condition over the base texture on every frame.
		this.addLayer(new RenderLayer<PochitaEntityEntity, Modelpochita_entity<PochitaEntityEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/pochita_eyes_normal.png");

			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				VertexConsumer vb = bufferSource.getBuffer(RenderType.entityCutoutNoCull(this.LAYER_TEXTURE));
				// Reuses the parent model already posed by setupAnim and passes overlay coords
				// with zero white flash, so this layer takes the same red damage tint as the body.
				this.getParentModel().renderToBuffer(poseStack, vb, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0));
			}
		});
		this.addLayer(new RenderLayer<PochitaEntityEntity, Modelpochita_entity<PochitaEntityEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/pochita_text.png");

			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				Level world = entity.level();
				double x = entity.getX();
				double y = entity.getY();
				double z = entity.getZ();
				{
					// This text texture is buffered only while the procedure accepts the entity;
					// otherwise the layer draws nothing.
					if (PochitaEntityDisplayConditionProcedure.execute(entity)) {
						VertexConsumer vb = bufferSource.getBuffer(RenderType.entityCutoutNoCull(this.LAYER_TEXTURE));
						this.getParentModel().renderToBuffer(poseStack, vb, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0));
					}
				}
			}
		});
		this.addLayer(new RenderLayer<PochitaEntityEntity, Modelpochita_entity<PochitaEntityEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/pochita_text1.png");

			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				Level world = entity.level();
				double x = entity.getX();
				double y = entity.getY();
				double z = entity.getZ();
				{
					// Second text texture with its own condition; if both text procedures pass,
					// both textures are drawn, this one after the first.
					if (PochitaEntityDisplayCondition1Procedure.execute(entity)) {
						VertexConsumer vb = bufferSource.getBuffer(RenderType.entityCutoutNoCull(this.LAYER_TEXTURE));
						this.getParentModel().renderToBuffer(poseStack, vb, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0));
					}
				}
			}
		});
		this.addLayer(new RenderLayer<PochitaEntityEntity, Modelpochita_entity<PochitaEntityEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/pochita_hurt.png");

			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
				Level world = entity.level();
				double x = entity.getX();
				double y = entity.getY();
				double z = entity.getZ();
				{
					// Hurt layer is added last of the four, so when its procedure passes it is
					// drawn after the eye and text layers.
					if (PochitaEntityDisplayConditionhurtProcedure.execute(entity)) {
						VertexConsumer vb = bufferSource.getBuffer(RenderType.entityCutoutNoCull(this.LAYER_TEXTURE));
						this.getParentModel().renderToBuffer(poseStack, vb, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0));
					}
				}
			}
		});
	}

	@Override
	protected void scale(PochitaEntityEntity entity, PoseStack poseStack, float partialTickTime) {
		// A fixed 0.9 shrink is then multiplied by the age scale, so an age scale of 0.5 gives
		// 0.45 overall and 1 gives 0.9.
		poseStack.scale((float) 0.9, (float) 0.9, (float) 0.9);
		poseStack.scale(entity.getAgeScale(), entity.getAgeScale(), entity.getAgeScale());
	}

	public ResourceLocation getTextureLocation(PochitaEntityEntity entity) {
		// For the default name, both branches resolve to
		// chainsawman:textures/entities/pochita_base.png, and the first only skips re-parsing by
		// returning the cached field. Any other name N maps to
		// chainsawman:textures/entities/N.png, and parse throws if N contains characters not
		// allowed in a resource path.
		if (!(entity.getTexture() != "pochita_base")) {
			return entityTexture;
		}else{ 
			return ResourceLocation.parse("chainsawman:textures/entities/"+entity.getTexture()+".png");
		}
	}
	/**
	 * Pairs the generated model with a HierarchicalModel helper that shares the same root, because
	 * the keyframe animate() call is defined on HierarchicalModel.
	 */
	private static final class AnimatedModel extends Modelpochita_entity<PochitaEntityEntity> {
		private final ModelPart root;
		private final HierarchicalModel animator = new HierarchicalModel<PochitaEntityEntity>() {
			@Override
			public ModelPart root() {
				return AnimatedModel.this.root;
			}

			@Override
			public void setupAnim(PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Every part is reset first because keyframe animation adds offsets to the current
				// pose, so skipping the reset would let each frame's pose build on the last.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Each state contributes only while it is started on the entity, and states
				// running at the same time add together in this order.
				this.animate(entity.animationState0, pochita_entityAnimation.idle, ageInTicks, 1f);
				this.animate(entity.animationState1, pochita_entityAnimation.attack, ageInTicks, 1f);
				this.animate(entity.animationState2, pochita_entityAnimation.lying_true, ageInTicks, 1f);
				this.animate(entity.animationState3, pochita_entityAnimation.lying_false, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float ticks, float yaw, float pitch) {
			// Keyframes are applied first and the model's own setupAnim runs after, so anything it
			// sets is layered over the animated pose.
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ticks, yaw, pitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ticks, yaw, pitch);
		}
	}
}
