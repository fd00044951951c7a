/*
 * Builds a large head model from one base box and many rotated sub-boxes, with a separate Mouth
 * group that holds two front boxes. The constructor reads head and its Mouth child back from the
 * baked root. Mouth is a public field, so its pose can be changed apart from head, but setupAnim
 * moves nothing. renderToBuffer draws head, and that draws every sub-part, Mouth included.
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

public class Modelkon<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("chainsawman", "modelkon"), "main");
	public final ModelPart head;
	public final ModelPart Mouth;

	public Modelkon(ModelPart root) {
		this.head = root.getChild("head");
		// Mouth is a child of head, so it is fetched from head, not from root.
		this.Mouth = this.head.getChild("Mouth");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The base box's UV region from (0, 0) is about 2 × (40.8 + 43.35) ≈ 168 by 43.35 + 33.15
		// ≈ 76.5 pixels. head_r8 and head_r9 take their regions from X 168 and Y 76, beside it.
		PartDefinition head = partdefinition.addOrReplaceChild("head",
				CubeListBuilder.create().texOffs(0, 0)
						.addBox(-20.4F, -33.15F, -23.8F, 40.8F, 33.15F, 43.35F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 18.0F, 0.0F));

		// Each head_r part exists to carry a rotation for its box. head_r1 turns its long box 0.48
		// radians (about 27.5 degrees) about X, around a pivot just above the head pivot.
		head.addOrReplaceChild("head_r1",
				CubeListBuilder.create().texOffs(0, 150).addBox(-7.65F, -38.8875F, -30.6F, 15.3F, 15.3F, 40.8F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -0.765F, 0.0F, 0.48F, 0.0F, 0.0F));

		// head_r2 and head_r3 share one rotation and sit at positive X. head_r4 and head_r5 share
		// a different rotation at negative X, so changing one side does not change the other.
		head.addOrReplaceChild("head_r2",
				CubeListBuilder.create().texOffs(205, 41).addBox(-8.7428F, -9.3808F, -0.0969F, 16.85F, 30.6F, 0.1275F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(27.9737F, -52.3973F, -11.2133F, -0.1741F, 0.1321F, 0.6429F));

		head.addOrReplaceChild("head_r3",
				CubeListBuilder.create().texOffs(280, 0).addBox(-6.375F, -12.75F, -2.55F, 12.75F, 19.9F, 5.1F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(18.105F, -39.0861F, -14.1643F, -0.1741F, 0.1321F, 0.6429F));

		head.addOrReplaceChild("head_r4",
				CubeListBuilder.create().texOffs(260, 147).addBox(-6.375F, -12.75F, -2.55F, 12.75F, 20.4F, 5.1F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-18.105F, -39.015F, -13.515F, 0.0F, 0.0F, -0.6545F));

		head.addOrReplaceChild("head_r5",
				CubeListBuilder.create().texOffs(168, 41).addBox(-8.1072F, -9.3808F, -0.0969F, 17.25F, 30.6F, 0.1275F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-29.9737F, -51.9494F, -13.515F, 0.0F, 0.0F, -0.6545F));

		// head_r6 and head_r7 are X mirrors: their offsets are ±1.2303, their Y rotations are
		// ±0.3054, and their boxes span 7.65 to 17.85 against -17.85 to -7.65. An edit to one side
		// needs the mirrored edit on the other to keep the shape symmetric.
		head
				.addOrReplaceChild(
						"head_r6", CubeListBuilder.create().texOffs(204, 181)
								.addBox(7.65F, -15.3F, 0.0F, 10.2F, 25.5F, 35.7F, new CubeDeformation(0.0F)),
						PartPose.offsetAndRotation(1.2303F, -10.455F, -18.5228F, 0.0F, 0.3054F, 0.0F));

		head.addOrReplaceChild("head_r7", CubeListBuilder.create().texOffs(112, 181)
				.addBox(-17.85F, -15.3F, 0.0F, 10.2F, 25.5F, 35.7F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.2303F, -10.455F, -18.5228F, 0.0F, -0.3054F, 0.0F));

		head.addOrReplaceChild("head_r8",
				CubeListBuilder.create().texOffs(168, 0).addBox(-14.5987F, -6.375F, -17.85F, 28.05F, 12.75F, 28.05F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.51F, -38.0734F, -12.2525F, 0.6981F, 0.0F, 0.0F));

		head.addOrReplaceChild("head_r9", CubeListBuilder.create().texOffs(0, 76)
				.addBox(-15.3F, -43.35F, 0.0F, 35.7F, 40.8F, 33.15F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.55F, 3.0936F, -9.9144F, 0.1309F, 0.0F, 0.0F));

		// head_r10 and head_r11 mirror the same way. The X offset and the Y and Z rotations change
		// sign, and the box's X range flips from -2.55 to 12.75 into -12.75 to 2.55.
		head.addOrReplaceChild("head_r10",
				CubeListBuilder.create().texOffs(260, 41).addBox(-2.55F, -8.925F, -12.75F, 15.3F, 17.85F, 25.5F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-23.2737F, -14.2407F, -14.3195F, 0.0727F, -0.4911F, 0.3693F));

		head.addOrReplaceChild("head_r11",
				CubeListBuilder.create().texOffs(254, 243).addBox(-12.75F, -8.925F, -12.75F, 15.3F, 17.85F, 25.5F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(23.2737F, -14.2407F, -14.3195F, 0.0727F, 0.4911F, -0.3693F));

		head
				.addOrReplaceChild(
						"head_r12", CubeListBuilder.create().texOffs(0, 253).addBox(-5.1F, -21.0375F, 8.925F, 15.3F,
								17.85F, 25.5F, new CubeDeformation(0.0F)),
						PartPose.offsetAndRotation(0.0F, -8.925F, -34.425F, -0.1632F, 0.8097F, -0.5746F));

		head.addOrReplaceChild("head_r13",
				CubeListBuilder.create().texOffs(172, 244).addBox(-10.2F, -21.0375F, 8.925F, 15.3F, 17.85F, 25.5F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.0F, -8.925F, -34.425F, -0.1632F, -0.8097F, 0.5746F));

		// head_r14 and head_r15 share the pivot (0, -9.435, -34.425) and mirror in X: their Y and
		// Z rotations are negated and their box X ranges flip.
		head.addOrReplaceChild("head_r14",
				CubeListBuilder.create().texOffs(86, 243).addBox(-13.4512F, -11.0925F, -10.2F, 15.3F, 17.85F, 28.05F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -9.435F, -34.425F, 0.1211F, -0.3543F, -0.0079F));

		head.addOrReplaceChild("head_r15",
				CubeListBuilder.create().texOffs(0, 206).addBox(-1.8487F, -11.0925F, -10.2F, 15.3F, 17.85F, 28.05F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -9.435F, -34.425F, 0.1211F, 0.3543F, 0.0079F));

		// head_r16 stays at the head pivot and uses the same 0.1309 radian (7.5 degree) X tilt as
		// the Mouth boxes. Its box reaches forward to Z -58.65.
		head.addOrReplaceChild("head_r16",
				CubeListBuilder.create().texOffs(260, 129).addBox(-6.375F, -30.6F, -58.65F, 12.75F, 7.65F, 10.2F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.0F));

		// Mouth has no boxes and zero offset, so it only groups head_r17. Its pivot is the head's
		// origin, so any rotation set on Mouth turns its boxes about that point rather than about
		// a point of their own.
		PartDefinition Mouth = head.addOrReplaceChild("Mouth", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		// The two boxes meet at Y -12.75: one spans -28.05 to -12.75 and the other -12.75 to -5.1.
		// The pair carries the same 7.5-degree tilt as head_r16.
		Mouth.addOrReplaceChild("head_r17",
				CubeListBuilder.create().texOffs(138, 132)
						.addBox(-10.2F, -12.75F, -56.1F, 20.4F, 7.65F, 40.8F, new CubeDeformation(0.0F))
						.texOffs(138, 76)
						.addBox(-10.2F, -28.05F, -56.1F, 20.4F, 15.3F, 40.8F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.1309F, 0.0F, 0.0F));

		// 512 by 512 is needed because the regions run well past 256 pixels, for example head_r3
		// at (280, 0).
		return LayerDefinition.create(meshdefinition, 512, 512);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			int color) {
		// Drawing head also draws every head_r sub-part, plus Mouth with head_r17, through
		// recursion, so Mouth needs no separate render call.
		head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
