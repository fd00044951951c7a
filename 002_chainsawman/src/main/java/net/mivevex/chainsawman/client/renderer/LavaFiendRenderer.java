/*
 * Draws the lava fiend mob with keyframe animation. Its model subclass first poses the shared part
 * tree through an inner HierarchicalModel, playing idlefiend and, after two procedure checks,
 * running or walkingfiend from potato_fiendAnimation. It then runs the base model's setup. The
 * texture comes from the entity's reported name.
 */
package net.mivevex.chainsawman.client.renderer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mivevex.chainsawman.client.model.Modellava_fiend;
import net.mivevex.chainsawman.client.model.animations.potato_fiendAnimation;
import net.mivevex.chainsawman.entity.LavaFiendEntity;
import net.mivevex.chainsawman.procedures.PotatoFiendPlaybackConditionProcedure;
import net.mivevex.chainsawman.procedures.PotatoFiendPlaybackConditionRunProcedure;

public class LavaFiendRenderer extends MobRenderer<LavaFiendEntity, Modellava_fiend<LavaFiendEntity>> {
	private final ResourceLocation entityTexture = ResourceLocation.parse("chainsawman:textures/entities/lava_fiend.png");

	public LavaFiendRenderer(EntityRendererProvider.Context context) {
		super(context, new AnimatedModel(context.bakeLayer(Modellava_fiend.LAYER_LOCATION)), 0.5f);
	}

	private static final class AnimatedModel extends Modellava_fiend<LavaFiendEntity> {
		private final ModelPart root;
		/**
		 * root() reads the enclosing field on each call, so it returns the part assigned in the
		 * constructor even though this initializer runs before that assignment.
		 */
		private final HierarchicalModel animator = new HierarchicalModel<LavaFiendEntity>() {
			@Override
			public ModelPart root() {
				return root;
			}

			@Override
			public void setupAnim(LavaFiendEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Keyframe playback adds offsets to each part's pose, so resetting first keeps one
				// frame's offsets from piling onto the next.
				this.root().getAllParts().forEach(ModelPart::resetPose);
				this.animate(entity.animationState0, potato_fiendAnimation.idlefiend, ageInTicks, 1f);
				// The two checks are independent; if both pass, the running and walking offsets
				// add together.
				if (PotatoFiendPlaybackConditionRunProcedure.execute(entity))
					this.animateWalk(potato_fiendAnimation.running, limbSwing, limbSwingAmount, 1.5f, 1f);
				if (PotatoFiendPlaybackConditionProcedure.execute(entity))
					this.animateWalk(potato_fiendAnimation.walkingfiend, limbSwing, limbSwingAmount, 1.25f, 1f);
			}
		};

		public AnimatedModel(ModelPart root) {
			super(root);
			this.root = root;
		}

		@Override
		public void setupAnim(LavaFiendEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
			animator.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			// Runs after the keyframes, so anything the base model sets acts on the animated pose.
			super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		}
	}

	@Override
	public ResourceLocation getTextureLocation(LavaFiendEntity entity) {
		return entity.getTexture() != "lava_fiend" ? ResourceLocation.parse("chainsawman:textures/entities/" + entity.getTexture() + ".png") : entityTexture;
	}
}
