/*
 * Defines an overlay model that draws two wings, turned almost perpendicular to the back. Every
 * other named part is an empty placeholder. The wings are children of an empty Body, so they are
 * drawn, and any Body pose moves them, through the single Body render call. The ±1.3963 rad yaw,
 * about 80°, never changes, because setupAnim has no body.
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

// Angel devil wings folded forward round the body. Plain boxes: the original geometry is not in the sources.
public class Modelangel_wings_blocking<T extends Entity> extends EntityModel<T> {
	/**
	 * Layer id chainsawman:modelangel_wings_blocking, with the layer name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelangel_wings_blocking"), "main");
	public final ModelPart Head;
	public final ModelPart Body;
	public final ModelPart rightWing;
	public final ModelPart leftWing;
	public final ModelPart RightArm;
	public final ModelPart LeftArm;
	public final ModelPart RightLeg;
	public final ModelPart LeftLeg;

	public Modelangel_wings_blocking(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Body = root.getChild("Body");
		// The wings are children of Body, so the lookup has to go through Body, not the root.
		this.rightWing = this.Body.getChild("rightWing");
		this.leftWing = this.Body.getChild("leftWing");
		this.RightArm = root.getChild("RightArm");
		this.LeftArm = root.getChild("LeftArm");
		this.RightLeg = root.getChild("RightLeg");
		this.LeftLeg = root.getChild("LeftLeg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// These parts have no cubes and exist only to keep the usual names and pivots.
		partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// A 12x16x1 box hinged at its inner edge on the pivot at x -2, z 2. At -1.3963 rad the
		// outer end sits about 11.8 units toward negative z (12·sin80°) and only about 2.1 units
		// out to the side (12·cos80°), folding the wing round the body.
		Body.addOrReplaceChild("rightWing", CubeListBuilder.create().texOffs(0, 32).addBox(-12.0F, -2.0F, 0.0F, 12.0F, 16.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.0F, 2.0F, 2.0F, 0.0F, -1.3963F, 0.0F));
		// Mirror of the right wing with the opposite yaw. Both wings read the same texture region
		// at (0,32).
		Body.addOrReplaceChild("leftWing", CubeListBuilder.create().texOffs(0, 32).addBox(0.0F, -2.0F, 0.0F, 12.0F, 16.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, 2.0F, 2.0F, 0.0F, 1.3963F, 0.0F));
		partdefinition.addOrReplaceChild("RightArm", CubeListBuilder.create(), PartPose.offset(-5.0F, 2.0F, 0.0F));
		partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create(), PartPose.offset(5.0F, 2.0F, 0.0F));
		partdefinition.addOrReplaceChild("RightLeg", CubeListBuilder.create(), PartPose.offset(-1.9F, 12.0F, 0.0F));
		partdefinition.addOrReplaceChild("LeftLeg", CubeListBuilder.create(), PartPose.offset(1.9F, 12.0F, 0.0F));

		// The texture is 64x64, and the wings take their UVs from its lower half.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		// Only the Body call draws anything, and it renders both wing children.
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
