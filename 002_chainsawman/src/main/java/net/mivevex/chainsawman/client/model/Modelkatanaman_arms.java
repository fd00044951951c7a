/*
 * Builds and draws a worn layer for a biped with four-wide arms. Each arm gets a slightly inflated
 * box and, as its child, a blade with a guard at the hand end. Because of the parent-child links,
 * the blades follow the arms' rotations and are drawn by the arms' render calls. The constructor
 * fetches the blades through their arms, so the nesting in createBodyLayer and the lookup chain
 * must change together. setupAnim is empty, so the pose comes only from the built offsets and
 * whatever other code sets on the public parts.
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

// Katana man arms: a blade out of each forearm. Plain boxes: the original geometry is not in the sources.
public class Modelkatanaman_arms<T extends Entity> extends EntityModel<T> {
	/**
	 * This registry key differs from the slim variant's key, so the layer for each arm width is
	 * kept apart.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelkatanaman_arms"), "main");
	public final ModelPart Head;
	public final ModelPart Body;
	public final ModelPart RightArm;
	public final ModelPart rightKatana;
	public final ModelPart LeftArm;
	public final ModelPart leftKatana;
	public final ModelPart RightLeg;
	public final ModelPart LeftLeg;

	public Modelkatanaman_arms(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Body = root.getChild("Body");
		this.RightArm = root.getChild("RightArm");
		// getChild is called on RightArm rather than root, because rightKatana was added under
		// RightArm.
		this.rightKatana = this.RightArm.getChild("rightKatana");
		this.LeftArm = root.getChild("LeftArm");
		this.leftKatana = this.LeftArm.getChild("leftKatana");
		this.RightLeg = root.getChild("RightLeg");
		this.LeftLeg = root.getChild("LeftLeg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// A 4x12x4 arm box from x -3 to 1 around the pivot at x -5 covers model x -8 to -4 and is
		// then grown by 0.25 on each side.
		PartDefinition RightArm = partdefinition.addOrReplaceChild("RightArm", CubeListBuilder.create().texOffs(40, 16).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(-5.0F, 2.0F, 0.0F));
		// The child's pivot at arm y 10 is the arm box's lower end, so the blade hangs from the
		// hand: the arm pivot at y 2 plus 10 gives model y 12, and the 10-long blade reaches y 22.
		// Blade and guard use texture regions at (48,0) and (48,12), which are 4x11 and 10x7, so
		// they do not overlap.
		RightArm.addOrReplaceChild("rightKatana", CubeListBuilder.create().texOffs(48, 0).addBox(-2.5F, 0.0F, -0.5F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(48, 12).addBox(-3.0F, -1.0F, -1.5F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 10.0F, 0.0F));
		// The left arm spans x -1 to 3, model x 4 to 8; at width 4 the box is centred at arm x 1.
		PartDefinition LeftArm = partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create().texOffs(32, 48).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(5.0F, 2.0F, 0.0F));
		// The offset's x of 1 centres this blade and guard on the left arm's box: the blade spans
		// 0.5 to 1.5 around x 1.
		LeftArm.addOrReplaceChild("leftKatana", CubeListBuilder.create().texOffs(48, 0).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(48, 12).addBox(-1.0F, -1.0F, -1.5F, 2.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(1.0F, 10.0F, 0.0F));
		partdefinition.addOrReplaceChild("RightLeg", CubeListBuilder.create(), PartPose.offset(-1.9F, 12.0F, 0.0F));
		partdefinition.addOrReplaceChild("LeftLeg", CubeListBuilder.create(), PartPose.offset(1.9F, 12.0F, 0.0F));

		// Texture size is 64 by 64; every texOffs region above fits inside it, and the widest ends
		// at u 58.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
