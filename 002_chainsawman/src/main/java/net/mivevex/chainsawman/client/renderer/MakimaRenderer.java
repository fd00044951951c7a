/*
 * Draws the Makima mob with a baked Modelmakima wrapped in AnimatedModel. On each frame,
 * AnimatedModel resets the pose, layers four keyframe animations driven by the entity's animation
 * states, and then runs the model's own setupAnim. The texture is chosen from the entity's texture
 * name, and 0.5f is the shadow radius.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelmakima;
import net.mivevex.chainsawman.client.model.animations.makimaAnimation;
import net.mivevex.chainsawman.entity.MakimaEntity;

public class MakimaRenderer extends MobRenderer<MakimaEntity, Modelmakima<MakimaEntity>> {

	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/makima.png");

	public MakimaRenderer(EntityRendererProvider.Context context) {
		super(context, new AnimatedModel(context.bakeLayer(Modelmakima.LAYER_LOCATION)), 0.5f);
	}

	public ResourceLocation getTextureLocation(MakimaEntity entity) {
		// The default name "makima" and the else branch resolve to the same location; any other
		// name N becomes chainsawman:textures/entities/N.png.
		if (!(entity.getTexture() != "makima")) {
			return entityTexture;
		}else{ 
			return ResourceLocation.parse("chainsawman:textures/entities/"+entity.getTexture()+".png");
		}
	}
	private static final class AnimatedModel extends Modelmakima<MakimaEntity> {
		private final ModelPart root;
		private final HierarchicalModel animator = new HierarchicalModel<MakimaEntity>() {
			@Override
			public ModelPart root() {
				return AnimatedModel.this.root;
			}

			@Override
			public void setupAnim(MakimaEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// The pose is reset before the animate() calls so keyframe offsets don't pile up
				// across frames, and only states that are currently started contribute.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				this.animate(entity.animationState0, makimaAnimation.m_bang, ageInTicks, 1f);
				this.animate(entity.animationState1, makimaAnimation.m_idle, ageInTicks, 1f);
				this.animate(entity.animationState2, makimaAnimation.m_dienormal, ageInTicks, 1f);
				this.animate(entity.animationState3, makimaAnimation.m_area_bang, ageInTicks, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(MakimaEntity entity, float limbSwing, float limbSwingAmount, float ticks, float yaw, float pitch) {
			// Keyframes are applied first, then the model's own setupAnim, so its changes land
			// over the animated pose.
			this.animator.setupAnim(entity, limbSwing, limbSwingAmount, ticks, yaw, pitch);
			super.setupAnim(entity, limbSwing, limbSwingAmount, ticks, yaw, pitch);
		}
	}
}
