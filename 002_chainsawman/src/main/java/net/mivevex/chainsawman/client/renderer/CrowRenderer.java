/*
 * Draws the crow with an idle clip layered over the crow model. AnimatedModel wraps a
 * HierarchicalModel that shares the same root part. On each frame the wrapper resets every part,
 * plays the clip if the entity's animationState0 is running, and then lets the base model's
 * setupAnim run. The texture is picked per entity from its texture name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelcrow;
import net.mivevex.chainsawman.client.model.animations.crowAnimation;
import net.mivevex.chainsawman.entity.CrowEntity;

// Renderer for the crow: the idle clip follows the animation state the crow starts on spawning.
public class CrowRenderer extends MobRenderer<CrowEntity, Modelcrow<CrowEntity>> {
	/**
	 * This location is built once and reused whenever the entity's texture name is exactly "crow",
	 * so no new location is parsed each frame.
	 */
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/crow.png");

	public CrowRenderer(EntityRendererProvider.Context context) {
		// The shadow radius is 0.3.
		super(context, new AnimatedModel(context.bakeLayer(Modelcrow.LAYER_LOCATION)), 0.3f);
	}

	@Override
	public ResourceLocation getTextureLocation(CrowEntity entity) {
		// Other names resolve to chainsawman:textures/entities/<name>.png.
		return !"crow".equals(entity.getTexture()) ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}

	private static final class AnimatedModel extends Modelcrow<CrowEntity> {
		private final ModelPart root;
		/**
		 * root() reads the outer field when it is called, not when this initializer runs, so it
		 * sees the part set in the constructor.
		 */
		private final HierarchicalModel animator = new HierarchicalModel<CrowEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(CrowEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Parts go back to their rest pose first, so keyframe offsets from the previous
				// frame do not build up.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// The clip plays at speed 1 and only while animationState0 is started, timed by
				// ageInTicks.
				this.animate(entity.animationState0, crowAnimation.idle, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(CrowEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			// The clip runs first, so anything the base setupAnim writes to the same parts
			// afterwards wins.
			animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}
}
