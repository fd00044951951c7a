/*
 * Draws the potato fiend mob with keyframe animation. Its model subclass poses the shared part
 * tree through an inner HierarchicalModel before running the base model's own setup. The inner
 * model plays idlefiend from the entity's first animation state and adds running or walkingfiend
 * when the matching procedure check passes. The texture comes from the name the entity reports.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modelpotato_fiend;
import net.mivevex.chainsawman.client.model.animations.potato_fiendAnimation;
import net.mivevex.chainsawman.entity.PotatoFiendEntity;
import net.mivevex.chainsawman.procedures.PotatoFiendPlaybackConditionProcedure;
import net.mivevex.chainsawman.procedures.PotatoFiendPlaybackConditionRunProcedure;

public class PotatoFiendRenderer extends MobRenderer<PotatoFiendEntity, Modelpotato_fiend<PotatoFiendEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/potatofiend.png");

	public PotatoFiendRenderer(EntityRendererProvider.Context context) {
		super(context, new AnimatedModel(context.bakeLayer(Modelpotato_fiend.LAYER_LOCATION)), 0.5f);
	}

	private static final class AnimatedModel extends Modelpotato_fiend<PotatoFiendEntity> {
		private final ModelPart root;
		/**
		 * root() reads the enclosing field on each call, so it returns the part set in the
		 * constructor even though this initializer runs first.
		 */
		private final HierarchicalModel animator = new HierarchicalModel<PotatoFiendEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(PotatoFiendEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Keyframe offsets add onto the current pose, so each frame starts from the rest
				// pose.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				this.animate(entity.animationState0, potato_fiendAnimation.idlefiend, ageInTicks, 1f);
				if (PotatoFiendPlaybackConditionRunProcedure.execute(entity))
					this.animateWalk(potato_fiendAnimation.running, limbSwing, limbSwingAmount, 1.5f, 1f);
				// Checked independently of the run check; if both pass, both walk clips add
				// together.
				if (PotatoFiendPlaybackConditionProcedure.execute(entity))
					this.animateWalk(potato_fiendAnimation.walkingfiend, limbSwing, limbSwingAmount, 1.25f, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(PotatoFiendEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			// Runs after the keyframes, so anything the base model sets acts on the animated pose.
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}

	@Override
	public ResourceLocation getTextureLocation(PotatoFiendEntity entity) {
		return entity.getTexture() != "potatofiend" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
