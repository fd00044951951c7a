/*
 * Draws the enderman demon with an idle keyframe animation and a body that shakes on every frame.
 * An extra layer draws a second texture over the model in the eyes render type. The base texture
 * comes from the name the entity reports, while the layer texture is fixed.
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
import net.mivevex.chainsawman.client.model.Modelenderman_devil;
import net.mivevex.chainsawman.client.model.animations.enderman_devilAnimation;
import net.mivevex.chainsawman.entity.EndermanDemonEntity;

public class EndermanDemonRenderer extends MobRenderer<EndermanDemonEntity, Modelenderman_devil<EndermanDemonEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/enderman_devil.png");

	public EndermanDemonRenderer(EntityRendererProvider.Context context) {
		super(context, new AnimatedModel(context.bakeLayer(Modelenderman_devil.LAYER_LOCATION)), 0.5f);
		// The layer is added after super, so the parent model it draws is the animated model that
		// has already been posed for this frame.
		this.addLayer(new RenderLayer<EndermanDemonEntity, Modelenderman_devil<EndermanDemonEntity>>(this) {
			// This texture is fixed and does not follow the per-entity texture name.
			final ResourceLocation LAYER_TEXTURE = ResourceLocation.parse("chainsawman:textures/entities/enderman_devil_e.png");

			@Override
			public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, EndermanDemonEntity entity, float limbSwing, float limbSwingAmount, float partialTicks,
					float ageInTicks, float netHeadYaw, float headPitch) {
				// The eyes render type draws this texture as an emissive pass, so its pixels stay
				// bright whatever light value is passed in.
				VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.eyes(this.LAYER_TEXTURE));
				(this.getParentModel()).renderToBuffer(poseStack, vertexConsumer, light, LivingEntityRenderer.getOverlayCoords(entity, 0));
			}
		});
	}

	@Override
	public ResourceLocation getTextureLocation(EndermanDemonEntity entity) {
		// Any other reference than the literal gets a textures/entities/<name>.png location; the
		// default name gives the same path.
		if (entity.getTexture() != "enderman_devil")
			return ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png");
		return entityTexture;
	}

	@Override
	protected boolean isShaking(EndermanDemonEntity entity) {
		return true;
	}

	/**
	 * Shares one ModelPart tree between the model and an inner HierarchicalModel, which is used
	 * for its animate helper.
	 */
	private static final class AnimatedModel extends Modelenderman_devil<EndermanDemonEntity> {
		private final ModelPart root;
		private final HierarchicalModel animator = new HierarchicalModel<EndermanDemonEntity>() {
			@Override
			public ModelPart root() {
				// This reads the outer root field when called, and the constructor sets that field
				// before any animation call.
				return root;
			}

			@Override
			public void setupAnim(EndermanDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Resets every part first, so the keyframe offsets from earlier frames do not pile
				// up.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Plays the idle animation at speed 1, following animationState0 and timed by
				// ageInTicks.
				this.animate(entity.animationState0, enderman_devilAnimation.enderdevilidle, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(EndermanDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			// The animation comes first, so the model's own setupAnim can adjust the parts on top
			// of the animated pose.
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}
}
