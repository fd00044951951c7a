/*
 * Builds a right-arm part with a long, many-box piece attached to it, for an entity model.
 * createBodyLayer describes the parts, and the constructor pulls the same parts back out of the
 * baked root by name. RightArm is the only top-level part. bone hangs under it and carries two
 * tilted sub-parts, so rendering RightArm draws the whole model. setupAnim does nothing, so every
 * part keeps the pose built here.
 */
package net.mivevex.chainsawman.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelgunwar<T extends Entity> extends EntityModel<T> {
	/**
	 * Key for this layer, made of the chainsawman namespace, the modelgunwar path and the layer
	 * name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("chainsawman", "modelgunwar"), "main");
	public final ModelPart RightArm;
	public final ModelPart bone;

	public Modelgunwar(ModelPart root) {
		this.RightArm = root.getChild("RightArm");
		// bone is added under RightArm in createBodyLayer, so it is looked up on RightArm rather
		// than on root. Each name passed to getChild has to match the string given to
		// addOrReplaceChild.
		this.bone = this.RightArm.getChild("bone");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The arm box is 4 by 12 by 4 units, and the 0.1 deformation grows it by 0.1 on every side
		// without changing its texture. Its UV region starts at (41, 35) and needs 2 × (4 + 4) =
		// 16 by 4 + 12 = 16 pixels, so it ends at (57, 51), inside the 64 by 64 texture.
		PartDefinition RightArm = partdefinition.addOrReplaceChild("RightArm",
				CubeListBuilder.create().texOffs(41, 35)
						.addBox(-3.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.1F)),
				PartPose.offset(-5.0F, 1.0F, 0.0F));

		// bone pivots 15.35 units down the arm, past the 11-unit end of the arm box. Its 1.5708
		// radian (90 degree) X rotation turns the boxes' long Z extent, about -13 to 14, onto the
		// arm's vertical axis.
		PartDefinition bone = RightArm.addOrReplaceChild("bone", CubeListBuilder.create()
				.texOffs(15, 25).addBox(-1.3F, -2.0925F, -0.9641F, 2.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(34, 6).addBox(-1.25F, -1.7925F, -7.0141F, 2.0F, 2.0F, 6.0F, new CubeDeformation(0.0F))
				.texOffs(16, 10).addBox(-0.65F, -0.0925F, -1.3141F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 0).addBox(-0.9F, -1.5425F, -7.7191F, 1.4F, 2.1F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(12, 14).addBox(-0.9F, -1.8925F, -9.1191F, 1.4F, 0.35F, 1.75F, new CubeDeformation(0.0F))
				.texOffs(9, 4).addBox(-0.9F, -1.5425F, -9.1191F, 1.4F, 1.4F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(-0.375F, -3.6425F, -9.1191F, 0.35F, 1.75F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(-0.475F, -2.5925F, -1.0691F, 0.35F, 1.05F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(-0.475F, -2.5925F, -0.7191F, 0.35F, 0.35F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(23, 0).addBox(-0.475F, -2.9425F, -0.7191F, 0.35F, 0.35F, 2.8F, new CubeDeformation(0.0F))
				.texOffs(6, 0).addBox(-0.475F, -3.2925F, 2.0809F, 0.35F, 0.7F, 3.5F, new CubeDeformation(0.0F))
				.texOffs(0, 16).addBox(-0.475F, -2.5925F, 4.8809F, 0.35F, 0.7F, 1.05F, new CubeDeformation(0.0F))
				.texOffs(0, 0).addBox(-0.1758F, -3.6425F, -8.7691F, 0.35F, 0.35F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(0, 23).addBox(-0.55F, -1.1925F, -12.9691F, 0.7F, 0.7F, 5.25F, new CubeDeformation(0.0F))
				.texOffs(16, 5).addBox(-0.35F, -1.1925F, -7.4391F, 0.7F, 1.05F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(16, 7).addBox(-0.7F, -1.5425F, 6.0359F, 1.4F, 2.1F, 1.05F, new CubeDeformation(0.0F))
				.texOffs(0, 5).addBox(-0.7F, -1.5425F, 7.0859F, 1.4F, 1.75F, 7.0F, new CubeDeformation(0.0F))
				.texOffs(21, 15).addBox(-0.7F, 0.2075F, 11.6359F, 1.4F, 1.75F, 2.45F, new CubeDeformation(0.0F))
				.texOffs(16, 12).addBox(-0.7F, 1.9575F, 13.3859F, 1.4F, 0.7F, 0.7F, new CubeDeformation(0.0F))
				.texOffs(20, 21).addBox(-0.7F, 0.2075F, 9.1859F, 1.4F, 1.05F, 2.45F, new CubeDeformation(0.0F))
				.texOffs(5, 4).addBox(-0.7F, 0.2075F, 8.1359F, 1.4F, 0.35F, 1.05F, new CubeDeformation(0.0F))
				.texOffs(0, 14).addBox(-0.7F, 1.4288F, 1.6616F, 1.4F, 0.35F, 2.45F, new CubeDeformation(0.0F))
				.texOffs(12, 2).addBox(-0.7F, 0.9038F, 1.6616F, 1.4F, 0.525F, 0.35F, new CubeDeformation(0.0F))
				.texOffs(6, 16).addBox(-0.7F, 0.9038F, 4.1116F, 1.4F, 1.225F, 1.05F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.75F, 15.3518F, -0.8613F, 1.5708F, 0.0F, 0.0F));

		// cube_r1 sits inside bone and adds a 0.3927 radian (22.5 degree) X tilt on top of bone's
		// 90-degree turn, so its two boxes lean relative to the rest of the piece.
		bone
				.addOrReplaceChild("cube_r1",
						CubeListBuilder.create().texOffs(6, 14)
								.addBox(-0.525F, 1.4F, -0.175F, 1.05F, 0.35F, 2.1F, new CubeDeformation(0.0F))
								.texOffs(17, 41)
								.addBox(-0.525F, -2.1F, 0.175F, 1.05F, 3.5F, 1.75F, new CubeDeformation(0.0F)),
						PartPose.offsetAndRotation(0.0F, 2.7574F, 5.6518F, 0.3927F, 0.0F, 0.0F));

		// cube_r2 gets the same 22.5-degree tilt but is placed near the front boxes at Z -8.18 in
		// bone's space.
		bone.addOrReplaceChild("cube_r2",
				CubeListBuilder.create().texOffs(0, 0).addBox(-0.175F, -1.05F, -0.175F, 0.35F, 2.1F, 0.35F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.2F, -2.6059F, -8.1771F, 0.3927F, 0.0F, 0.0F));

		// UVs are divided by these 64 by 64 dimensions, so every texOffs above is a pixel position
		// in a texture of that size.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Left empty, so nothing here moves RightArm or bone from frame to frame.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			int color) {
		// ModelPart.render draws a part and then its children, so this one call also draws bone,
		// cube_r1 and cube_r2, with the arm's transform applied first.
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
