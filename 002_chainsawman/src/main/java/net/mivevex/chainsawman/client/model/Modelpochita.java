/*
 * Describes and draws a small four-legged creature whose head carries a flat chainsaw block, with
 * every part hanging off one body part. createBodyLayer builds the tree body, then head, then
 * chainsaw, and puts four legs and a tail on the body, on a 64x64 texture. The constructor walks
 * the baked root along the same paths. renderToBuffer draws only the body, which carries
 * everything else with it, so moving the body moves the whole creature while each child can still
 * be posed on its own.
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

// Pochita: a small dog body with a chainsaw out of the head. Plain boxes: the original geometry is not in the sources.
public class Modelpochita<T extends Entity> extends EntityModel<T> {
	/**
	 * Key for this layer. The root passed to the constructor must be baked from createBodyLayer,
	 * since the lookups below use its part names.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelpochita"), "main");
	public final ModelPart body;
	public final ModelPart head;
	public final ModelPart chainsaw;
	public final ModelPart rightFrontLeg;
	public final ModelPart leftFrontLeg;
	public final ModelPart rightHindLeg;
	public final ModelPart leftHindLeg;
	public final ModelPart tail;

	/**
	 * Lookups follow the nesting: head is found on body, and chainsaw is found on head. If a part
	 * moves to a different parent in createBodyLayer, it must be looked up from that parent here,
	 * or getChild throws.
	 */
	public Modelpochita(ModelPart root) {
		this.body = root.getChild("body");
		this.head = this.body.getChild("head");
		this.chainsaw = this.head.getChild("chainsaw");
		this.rightFrontLeg = this.body.getChild("rightFrontLeg");
		this.leftFrontLeg = this.body.getChild("leftFrontLeg");
		this.rightHindLeg = this.body.getChild("rightHindLeg");
		this.leftHindLeg = this.body.getChild("leftHindLeg");
		this.tail = this.body.getChild("tail");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The body pivot sits at y 19, so its box spans y 15 to 21 and z -5 to 5. Its texture net
		// covers u 0 to 36 and v 0 to 16.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -4.0F, -5.0F, 8.0F, 6.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 19.0F, 0.0F));
		// Child offsets are relative to the body pivot. The head therefore pivots at (0,17,-5) in
		// model space, on the body's front face, and its box reaches forward to z -11.
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 16).addBox(-3.5F, -3.5F, -6.0F, 7.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -2.0F, -5.0F));
		// Offsets add up through the chain: (0,17,-5) plus (0,-3,-2) gives a pivot of (0,14,-7).
		// The box then spans y 6 to 12 and z -11 to -5, the same depth as the head.
		head.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(26, 16).addBox(-1.0F, -8.0F, -4.0F, 2.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -3.0F, -2.0F));
		// A leg pivot at body-relative y 2 lands at y 21, so each 3-high box ends at y 24. All
		// four legs reuse the 2x3x2 region at UV (40,0).
		body.addOrReplaceChild("rightFrontLeg", CubeListBuilder.create().texOffs(40, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-2.5F, 2.0F, -3.0F));
		body.addOrReplaceChild("leftFrontLeg", CubeListBuilder.create().texOffs(40, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(2.5F, 2.0F, -3.0F));
		body.addOrReplaceChild("rightHindLeg", CubeListBuilder.create().texOffs(40, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-2.5F, 2.0F, 3.0F));
		body.addOrReplaceChild("leftHindLeg", CubeListBuilder.create().texOffs(40, 0).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(2.5F, 2.0F, 3.0F));
		// The tail starts at the body's back face (z 5) and runs to z 11. Its region at UV (40,8)
		// spans u 40 to 54 and v 8 to 15, clear of every other region on the sheet.
		body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(40, 8).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -2.0F, 5.0F));

		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Leaves every part's rotation as it is; the parts are public, so other code can pose them
	 * before rendering.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Only the root body is drawn. ModelPart.render draws a part's children after applying its
		// pose, so the head, chainsaw, legs and tail all appear through this one call.
		body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
