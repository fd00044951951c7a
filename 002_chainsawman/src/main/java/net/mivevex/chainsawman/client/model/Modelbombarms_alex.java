/*
 * Builds and draws a humanoid-shaped layer in which only the two arms have geometry. Each arm is a
 * narrow box, three units wide, with a small pin box attached under it. Head, body and legs are
 * empty parts that exist only for their pivots. createBodyLayer describes the mesh, and the
 * constructor reads the baked part tree back by name, so both must use the same part names.
 * renderToBuffer draws the six top-level parts at whatever poses they hold, since setupAnim sets
 * none.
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

// Bomb devil arms for the slim-armed body. Plain boxes: the original geometry is not in the sources.
public class Modelbombarms_alex<T extends Entity> extends EntityModel<T> {
	/**
	 * Key that the baked layer is looked up by. It must be the same key that createBodyLayer's
	 * result is stored under.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelbombarms_alex"), "main");
	public final ModelPart Head;
	public final ModelPart Body;
	public final ModelPart RightArm;
	/**
	 * Child of RightArm, so it follows the arm's pose and is drawn by the arm's render call, not
	 * on its own.
	 */
	public final ModelPart rightPin;
	public final ModelPart LeftArm;
	public final ModelPart leftPin;
	public final ModelPart RightLeg;
	public final ModelPart LeftLeg;

	/**
	 * Children are found by string name, so each name here must match one given in
	 * createBodyLayer. The pins are looked up on their arm rather than on root because that is
	 * where they are attached.
	 */
	public Modelbombarms_alex(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Body = root.getChild("Body");
		this.RightArm = root.getChild("RightArm");
		this.rightPin = this.RightArm.getChild("rightPin");
		this.LeftArm = root.getChild("LeftArm");
		this.leftPin = this.LeftArm.getChild("leftPin");
		this.RightLeg = root.getChild("RightLeg");
		this.LeftLeg = root.getChild("LeftLeg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// An empty cube list still creates the part. The constructor needs it, and it keeps the
		// usual humanoid pivot.
		partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// The box spans x -2..1, y -2..10, z -2..2 around the shoulder pivot (-5, 2, 0).
		// Deformation 0.3 grows every side, for example x becomes -2.3..1.3, without changing the
		// texture area: 14 by 16 starting at (40, 16).
		PartDefinition RightArm = partdefinition.addOrReplaceChild("RightArm", CubeListBuilder.create().texOffs(40, 16).addBox(-2.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, new CubeDeformation(0.3F)), PartPose.offset(-5.0F, 2.0F, 0.0F));
		// The offset of z -2 puts the pin at z -2.5..-1.5 and y 8..11. That places it across the
		// arm's front face (z -2.3 after deformation), hanging 1 unit past the arm's end at y 10.
		RightArm.addOrReplaceChild("rightPin", CubeListBuilder.create().texOffs(56, 0).addBox(-1.5F, 8.0F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));
		PartDefinition LeftArm = partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create().texOffs(32, 48).addBox(-1.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, new CubeDeformation(0.3F)), PartPose.offset(5.0F, 2.0F, 0.0F));
		// Same pin on the left side. Its x of 0.5..1.5 sits inside the left arm's -1..2.
		LeftArm.addOrReplaceChild("leftPin", CubeListBuilder.create().texOffs(56, 0).addBox(0.5F, 8.0F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));
		partdefinition.addOrReplaceChild("RightLeg", CubeListBuilder.create(), PartPose.offset(-1.9F, 12.0F, 0.0F));
		partdefinition.addOrReplaceChild("LeftLeg", CubeListBuilder.create(), PartPose.offset(1.9F, 12.0F, 0.0F));

		// The texture is 64 by 64. The left arm's area starts at (32, 48) and is 16 tall, so it
		// ends exactly at the bottom edge.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Nothing here sets a rotation, so each part keeps whatever pose it already has.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Only top-level parts are drawn here. Each render call also draws that part's children,
		// so drawing the pins here as well would draw them twice.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
