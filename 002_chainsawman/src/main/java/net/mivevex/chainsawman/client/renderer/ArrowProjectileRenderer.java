/*
 * Draws the arrow projectile with one baked model and one texture, with no animation. On each
 * frame, render blends the entity's previous and current yaw and pitch by partialTicks, rotates
 * the pose to match, and draws the model. It then restores the pose and hands over to the base
 * renderer.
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
import net.mivevex.chainsawman.client.model.Modelarrowprojectile;
import net.mivevex.chainsawman.entity.ArrowProjectileEntity;

// Renderer for the skeleton demon's arrow: the arrow model turned along its flight.
public class ArrowProjectileRenderer extends EntityRenderer<ArrowProjectileEntity> {
	private static final ResourceLocation texture = ResourceLocation.parse("chainsawman:textures/entities/arrowprojectile.png");
	private final Modelarrowprojectile<ArrowProjectileEntity> model;

	public ArrowProjectileRenderer(EntityRendererProvider.Context context) {
		super(context);
		// The model is baked once per renderer instance, so every arrow shares it.
		model = new Modelarrowprojectile<ArrowProjectileEntity>(context.bakeLayer(Modelarrowprojectile.LAYER_LOCATION));
	}

	@Override
	public void render(ArrowProjectileEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferIn, int packedLightIn) {
		// A cutout render type draws each texel either fully or not at all, according to the
		// texture's alpha.
		VertexConsumer vb = bufferIn.getBuffer(RenderType.entityCutout(this.getTextureLocation(entityIn)));
		// The push and pop keep these rotations away from anything super.render draws afterwards.
		poseStack.pushPose();
		// Turn the model to the flight direction, yaw first, then pitch.
		poseStack.mulPose(Axis.YP.rotationDegrees(Mth.lerp(partialTicks, entityIn.yRotO, entityIn.getYRot()) - 90));
		// Level flight, with pitch 0, still gives a 90 degree turn about Z.
		poseStack.mulPose(Axis.ZP.rotationDegrees(90 + Mth.lerp(partialTicks, entityIn.xRotO, entityIn.getXRot())));
		model.renderToBuffer(poseStack, vb, packedLightIn, OverlayTexture.NO_OVERLAY);
		poseStack.popPose();
		super.render(entityIn, entityYaw, partialTicks, poseStack, bufferIn, packedLightIn);
	}

	@Override
	public ResourceLocation getTextureLocation(ArrowProjectileEntity entity) {
		return texture;
	}
}
