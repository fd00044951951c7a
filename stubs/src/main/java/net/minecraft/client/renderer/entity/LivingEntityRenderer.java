// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

// Poses the model from the entity's state, draws it with the entity's texture, then each layer.
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
	protected M model;
	protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.shadowRadius = shadowRadius;
	}

	public final boolean addLayer(RenderLayer<T, M> layer) {
		return layers.add(layer);
	}

	@Override
	public M getModel() {
		return model;
	}

	@Override
	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		// Unlike the NeoForge game class, no RenderLivingEvent Pre or Post is posted around this
		// draw.
		poseStack.pushPose();
		model.attackTime = entity.getAttackAnim(partialTick);
		model.riding = entity.isPassenger();
		float bodyYaw = rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		float headYaw = rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot);
		float netHeadYaw = headYaw - bodyYaw;
		float headPitch = entity.xRotO + (entity.getXRot() - entity.xRotO) * partialTick;
		float ageInTicks = entity.tickCount + partialTick;
		setupRotations(entity, poseStack, ageInTicks, bodyYaw, partialTick, 1.0F);
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		scale(entity, poseStack, partialTick);
		poseStack.translate(0.0F, -1.501F, 0.0F);
		float limbSwing = entity.walkAnimation.position(partialTick);
		float limbSwingAmount = entity.walkAnimation.speed(partialTick);
		model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
		model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// Invisible entities draw no model; the game draws them translucent if the viewer can see
		// them.
		RenderType renderType = entity.isInvisible() ? null : model.renderType(getTextureLocation(entity));
		if (renderType != null) {
			VertexConsumer consumer = bufferSource.getBuffer(renderType);
			model.renderToBuffer(poseStack, consumer, packedLight, getOverlayCoords(entity, 0.0F), -1);
		}
		if (!entity.isSpectator()) {
			for (RenderLayer<T, M> layer : layers)
				layer.render(poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
		}
		poseStack.popPose();
		super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
	}

	protected void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick, float scale) {
		if (isShaking(entity))
			bodyYaw += (float) (Math.cos(entity.tickCount * 3.25) * Math.PI * 0.4F);
		// Only body yaw is applied; the game also tips dying entities over and turns sleepers
		// toward their bed.
		if (!entity.hasPose(Pose.SLEEPING))
			poseStack.mulPose(new Quaternionf().rotationY((180.0F - bodyYaw) * ((float) Math.PI / 180.0F)));
	}

	protected void scale(T entity, PoseStack poseStack, float partialTick) {
	}

	protected boolean isShaking(T entity) {
		return false;
	}

	/** Packs the hurt flash (red while hurt) and white flash into the overlay coordinates. */
	public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
		// The game also tints red while deathTime is above zero.
		return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(entity.hurtTime > 0));
	}

	private static float rotLerp(float delta, float from, float to) {
		float diff = to - from;
		while (diff < -180.0F)
			diff += 360.0F;
		while (diff >= 180.0F)
			diff -= 360.0F;
		return from + delta * diff;
	}
}
