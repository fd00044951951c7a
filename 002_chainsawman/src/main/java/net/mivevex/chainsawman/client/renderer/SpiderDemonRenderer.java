/*
 * Draws the spider demon with idle and walk clips layered over its model. AnimatedModel holds a
 * HierarchicalModel that shares the model's root, so the library's animate calls can move the same
 * parts. On each frame all parts are reset, each clip is applied if its state is running, and the
 * base model's setupAnim runs last. The texture is picked per entity by name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelspider_demon;
import net.mivevex.chainsawman.client.model.animations.spider_demonAnimation;
import net.mivevex.chainsawman.entity.SpiderDemonEntity;

// Renderer for the spider demon: the entity starts its idle and walk states from its playback
// conditions, and the clips follow those states.
public class SpiderDemonRenderer extends MobRenderer<SpiderDemonEntity, Modelspider_demon<SpiderDemonEntity>> {
	/**
	 * This location is reused whenever the texture name is exactly "spider_demon".
	 */
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/spider_demon.png");

	/**
	 * The shadow radius is 0.8.
	 */
	public SpiderDemonRenderer(EntityRendererProvider.Context context) {
		// No layer of this model is registered in ChainsawmanModModels, so its own definition is baked here.
		super(context, new AnimatedModel(Modelspider_demon.createBodyLayer().bakeRoot()), 0.8f);
	}

	@Override
	public ResourceLocation getTextureLocation(SpiderDemonEntity entity) {
		// Other names resolve to chainsawman:textures/entities/<name>.png.
		return !"spider_demon".equals(entity.getTexture()) ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}

	private static final class AnimatedModel extends Modelspider_demon<SpiderDemonEntity> {
		private final ModelPart root;
		/**
		 * The anonymous model looks up root when it is called, which happens only after the
		 * constructor has assigned the field.
		 */
		private final HierarchicalModel animator = new HierarchicalModel<SpiderDemonEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(SpiderDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Resetting every part first means each frame starts from the rest pose, not from
				// the last frame's keyframes.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				// Each clip plays only while its own state is started. If both states run in the
				// same frame, idle is applied first and then walk.
				this.animate(entity.animationState0, spider_demonAnimation.idle, ageInTicks, 1f);
				this.animate(entity.animationState1, spider_demonAnimation.walk, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(SpiderDemonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			// The clips run before the base setupAnim, so the base model's own writes to a part
			// come last.
			animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}
}
