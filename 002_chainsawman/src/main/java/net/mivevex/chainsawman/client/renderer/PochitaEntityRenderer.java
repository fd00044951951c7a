/*
 * Draws the Pochita mob with keyframe animation, two optional chain overlays and an extra scale.
 * Each frame the animated model poses the part tree: idle, attack and sit play from the entity's
 * animation states, walk or run follow two procedure checks, and then the base model's setup runs.
 * The two render layers redraw that already posed model with a chain texture when their display
 * procedures pass, so the chains move with the body.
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
import net.mivevex.chainsawman.client.model.Modelpochita_new;
import net.mivevex.chainsawman.client.model.animations.pochita_newAnimation;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.procedures.PochitaEntityDisplayCondition1Procedure;
import net.mivevex.chainsawman.procedures.PochitaEntityDisplayConditionProcedure;
import net.mivevex.chainsawman.procedures.PochitaEntityPlaybackCondition1Procedure;
import net.mivevex.chainsawman.procedures.PochitaEntityPlaybackConditionProcedure;

public class PochitaEntityRenderer extends MobRenderer<PochitaEntityEntity, Modelpochita_new<PochitaEntityEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/pochita_new_def.png");

	public PochitaEntityRenderer(EntityRendererProvider.Context context) {
		super(context, new AnimatedModel(context.bakeLayer(Modelpochita_new.LAYER_LOCATION)), 0.5f);
		this.addLayer(new RenderLayer<PochitaEntityEntity, Modelpochita_new<PochitaEntityEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/pochita_chain_1.png");

			@Override
			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float partialTick,
					float ageInTicks, float netHeadYaw, float headPitch) {
				Level world = entity.level();
				double x = entity.getX();
				double y = entity.getY();
				double z = entity.getZ();
				// Checked every frame; when false this layer draws nothing and the base skin shows
				// alone.
				if (PochitaEntityDisplayConditionProcedure.execute(entity)) {
					// entityCutoutNoCull discards transparent texels and draws back faces, so only
					// the opaque parts of the chain texture cover the base skin.
					VertexConsumer vertexconsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(LAYER_TEXTURE));
					// Uses the body's light, and overlay coordinates with a white-flash value of 0
					// keep the red hurt tint in step with the base model.
					this.getParentModel().renderToBuffer(poseStack, vertexconsumer, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0));
				}
			}
		});
		this.addLayer(new RenderLayer<PochitaEntityEntity, Modelpochita_new<PochitaEntityEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/pochita_chain_2.png");

			@Override
			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float partialTick,
					float ageInTicks, float netHeadYaw, float headPitch) {
				Level world = entity.level();
				double x = entity.getX();
				double y = entity.getY();
				double z = entity.getZ();
				// Independent of the first layer; if both procedures pass, chain 2 is drawn over
				// chain 1, since layers render in the order they were added.
				if (PochitaEntityDisplayCondition1Procedure.execute(entity)) {
					VertexConsumer vertexconsumer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(LAYER_TEXTURE));
					this.getParentModel().renderToBuffer(poseStack, vertexconsumer, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0));
				}
			}
		});
	}

	private static final class AnimatedModel extends Modelpochita_new<PochitaEntityEntity> {
		private final ModelPart root;
		/**
		 * root() reads the enclosing field lazily, so it sees the part assigned in the constructor
		 * after this initializer has run.
		 */
		private final HierarchicalModel animator = new HierarchicalModel<PochitaEntityEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Keyframe offsets add onto part poses, so resetting first stops them from
				// accumulating across frames.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// animate moves parts only while its state is started, so states 0, 1 and 4 each
				// contribute only when the entity has started them, and active clips add together.
				this.animate(entity.animationState0, pochita_newAnimation.idle, ageInTicks, 1f);
				this.animate(entity.animationState1, pochita_newAnimation.attack, ageInTicks, 1f);
				if (PochitaEntityPlaybackConditionProcedure.execute(entity))
					this.animateWalk(pochita_newAnimation.walk, limbSwing, limbSwingAmount, 1.15f, 1f);
				if (PochitaEntityPlaybackCondition1Procedure.execute(entity))
					this.animateWalk(pochita_newAnimation.run, limbSwing, limbSwingAmount, 1.2f, 1f);
				this.animate(entity.animationState4, pochita_newAnimation.sit, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(PochitaEntityEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			// Runs after the keyframes, so what the base model sets works on the animated pose.
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}

	@Override
	protected void scale(PochitaEntityEntity entity, PoseStack poseStack, float f) {
		// The scales compose: with an age scale of 0.5 the model is drawn at 1.1 times 0.5 = 0.55
		// of its size.
		float age = 1.1f;
		poseStack.scale(age, age, age);
		poseStack.scale(entity.getAgeScale(), entity.getAgeScale(), entity.getAgeScale());
	}

	@Override
	public ResourceLocation getTextureLocation(PochitaEntityEntity entity) {
		// Either branch gives chainsawman:textures/entities/pochita_new_def.png for the default
		// name.
		return entity.getTexture() != "pochita_new_def" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
