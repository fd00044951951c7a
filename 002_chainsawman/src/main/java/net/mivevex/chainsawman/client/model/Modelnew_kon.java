/*
 * Builds and draws a large head with a snout, two ears and a mouth, all children of one head part,
 * so rendering head draws everything and moving head moves it all. The mouth's pivot lies on the
 * head's front face, so a rotation on the public Mouth part swings it as a hinged jaw.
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

// Kon: a large fox head with a jaw that opens. Plain boxes: the original geometry is not in the sources.
public class Modelnew_kon<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelnew_kon"), "main");
	public final ModelPart head;
	public final ModelPart snout;
	public final ModelPart rightEar;
	public final ModelPart leftEar;
	public final ModelPart Mouth;

	public Modelnew_kon(ModelPart root) {
		this.head = root.getChild("head");
		// All four are nested under head, so they are fetched from head.
		this.snout = this.head.getChild("snout");
		this.rightEar = this.head.getChild("rightEar");
		this.leftEar = this.head.getChild("leftEar");
		this.Mouth = this.head.getChild("Mouth");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// A 32x28x32 box from y -28 to 0 above a pivot at y 24, so its base rests at model y 24.
		// Its texture region is 2*(32+32) = 128 wide and 32+28 = 60 tall, which is why the snout's
		// region starts at v 60 and the ears' at u 128.
		PartDefinition head = partdefinition.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-16.0F, -28.0F, -16.0F, 32.0F, 28.0F, 32.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
		// The snout runs from z -16, the head's front face, out to -36.
		head.addOrReplaceChild("snout", CubeListBuilder.create().texOffs(0, 60).addBox(-8.0F, -16.0F, -36.0F, 16.0F, 12.0F, 20.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// The ears stand from y -42 to -28 on top of the head; both reuse the region at (128,0).
		head.addOrReplaceChild("rightEar", CubeListBuilder.create().texOffs(128, 0).addBox(-10.0F, -42.0F, -2.0F, 8.0F, 14.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		head.addOrReplaceChild("leftEar", CubeListBuilder.create().texOffs(128, 0).addBox(2.0F, -42.0F, -2.0F, 8.0F, 14.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// The pivot (0,-4,-16) sits on the front face, 4 above the base; the 16x4x20 box extends
		// 20 forward from it, so an xRot on Mouth swings it about that edge. Its region begins at
		// v 100, past the snout's, which ends at 92.
		head.addOrReplaceChild("Mouth", CubeListBuilder.create().texOffs(0, 100).addBox(-8.0F, 0.0F, -20.0F, 16.0F, 4.0F, 20.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -4.0F, -16.0F));

		// 256 by 256 is needed because the head's region alone is 128 wide.
		return LayerDefinition.create(meshdefinition, 256, 256);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
