/*
 * Draws the thrown dagger entity each frame: the model is baked once from the context, and render
 * takes a cutout buffer for the fixed texture, turns a pushed pose to the entity's interpolated
 * yaw and pitch, draws the model, pops the pose, then lets the base renderer add its own parts
 * such as a name tag.
 */
package net.mivevex.chainsawman.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.mivevex.chainsawman.client.model.Modelallay_dagger_launch;
import net.mivevex.chainsawman.entity.AllaydaggerlaunchEntity;

// Renderer for the thrown allay dagger: the dagger model turned along its flight.
public class AllaydaggerlaunchRenderer extends EntityRenderer<AllaydaggerlaunchEntity> {
	private static final ResourceLocation texture = ResourceLocation.parse("chainsawman:textures/entities/allay_dagger_launch.png");
	private final Modelallay_dagger_launch<AllaydaggerlaunchEntity> model;

	public AllaydaggerlaunchRenderer(EntityRendererProvider.Context context) {
		super(context);
		model = new Modelallay_dagger_launch<AllaydaggerlaunchEntity>(context.bakeLayer(Modelallay_dagger_launch.LAYER_LOCATION));
	}

	@Override
	public void render(AllaydaggerlaunchEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn) {
		// The cutout render type drops fully transparent texels instead of blending them.
		VertexConsumer vb = bufferIn.getBuffer(RenderType.entityCutout(this.getTextureLocation(entityIn)));
		poseStack.pushPose();
		// Turn the model to the flight direction, yaw first, then pitch.
		poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTicks, entityIn.yRotO, entityIn.getYRot()) - 90));
		// Both angles are interpolated by partialTicks: with yRotO 10, yRot 20 and partialTicks
		// 0.5 the yaw step turned the model 15 - 90 = -75 degrees, and a pitch of 0 here gives a
		// 90 degree turn about Z.
		poseStack.mulPose(Axis.ZP.rotationDegrees(90 + Mth.lerp(partialTicks, entityIn.xRotO, entityIn.getXRot())));
		model.renderToBuffer(poseStack, vb, packedLightIn, OverlayTexture.NO_OVERLAY);
		// Popping before super.render keeps these rotations off whatever the base renderer draws.
		poseStack.popPose();
		super.render(entityIn, entityYaw, partialTicks, poseStack, bufferIn, packedLightIn);
	}

	@Override
	public ResourceLocation getTextureLocation(AllaydaggerlaunchEntity entity) {
		return texture;
	}
}
