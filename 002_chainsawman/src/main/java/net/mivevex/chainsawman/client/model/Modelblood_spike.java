/*
 * Defines spike boxes that grow from the head pivot and the body pivot. createBodyLayer hangs
 * headSpikes under an empty Head and backSpikes under an empty Body, and the constructor fetches
 * them through those parents. Rendering Head and Body draws the spikes. The arms and legs have no
 * cubes and draw nothing. setupAnim is empty, so the spikes stay in the pose set in
 * createBodyLayer.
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

// Blood spikes out of the head and the back. Plain boxes: the original geometry is not in the sources.
public class Modelblood_spike<T extends Entity> extends EntityModel<T> {
	/**
	 * Layer key in the chainsawman namespace, with layer name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelblood_spike"), "main");
	public final ModelPart Head;
	/**
	 * Child of Head, drawn only through Head.
	 */
	public final ModelPart headSpikes;
	public final ModelPart Body;
	/**
	 * Child of Body, drawn only through Body.
	 */
	public final ModelPart backSpikes;
	public final ModelPart RightArm;
	public final ModelPart LeftArm;
	public final ModelPart RightLeg;
	public final ModelPart LeftLeg;

	/**
	 * The two spike parts must be fetched from their parents, Head and Body, because root has no
	 * child with those names.
	 */
	public Modelblood_spike(ModelPart root) {
		this.Head = root.getChild("Head");
		this.headSpikes = this.Head.getChild("headSpikes");
		this.Body = root.getChild("Body");
		this.backSpikes = this.Body.getChild("backSpikes");
		this.RightArm = root.getChild("RightArm");
		this.LeftArm = root.getChild("LeftArm");
		this.RightLeg = root.getChild("RightLeg");
		this.LeftLeg = root.getChild("LeftLeg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Head has no cubes; it only gives the head spikes their pivot.
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Three 1x1 vertical spikes at x -3..-2, 0..1 and 2..3; the outer two run y -11..-7 and
		// the middle one y -12..-7, so the middle stands one unit taller. All three start from the
		// same texture corner, so they share pixels; the 4-tall spikes unwrap to 4x5 and the
		// 5-tall one to 4x6.
		Head.addOrReplaceChild("headSpikes", CubeListBuilder.create().texOffs(0, 16).addBox(-3.0F, -11.0F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(0, 16).addBox(0.0F, -12.0F, -0.5F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(0, 16).addBox(2.0F, -11.0F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Body is likewise empty and only anchors the back spikes.
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Three spikes start at z 2 and point backward along +z, stepping down at y 2, 4 and 6 and
		// across at x -3, 0 and 2. The middle one is 5 long, the others 4. They share the region
		// at (0,32).
		Body.addOrReplaceChild("backSpikes", CubeListBuilder.create().texOffs(0, 32).addBox(-3.0F, 2.0F, 2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)).texOffs(0, 32).addBox(0.0F, 4.0F, 2.0F, 1.0F, 1.0F, 5.0F, new CubeDeformation(0.0F)).texOffs(0, 32).addBox(2.0F, 6.0F, 2.0F, 1.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Limb parts are empty; they exist only so the constructor finds them.
		partdefinition.addOrReplaceChild("RightArm", CubeListBuilder.create(), PartPose.offset(-5.0F, 2.0F, 0.0F));
		partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create(), PartPose.offset(5.0F, 2.0F, 0.0F));
		partdefinition.addOrReplaceChild("RightLeg", CubeListBuilder.create(), PartPose.offset(-1.9F, 12.0F, 0.0F));
		partdefinition.addOrReplaceChild("LeftLeg", CubeListBuilder.create(), PartPose.offset(1.9F, 12.0F, 0.0F));

		// 64x64 texture, which leaves room for the region at row 32.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * No animation, so the spikes never move relative to their parents.
	 */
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
