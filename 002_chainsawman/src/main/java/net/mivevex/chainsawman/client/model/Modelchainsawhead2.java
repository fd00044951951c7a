/*
 * Builds a fixed head-mounted mesh. It is a full 8×8×8 cube with a tree of extra parts: boxes
 * above and in front of the cube, a long 1×3×14 box flanked by two flat zero-width planes, and a
 * tilted sub-tree that carries a chain of three small segments. createBodyLayer defines each part
 * and its place in the tree against a 128×128 texture. The constructor walks the same tree by name
 * and keeps every part in a public field. setupAnim is empty, so renderToBuffer draws Head and its
 * whole subtree in the rest pose.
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

public class Modelchainsawhead2<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawhead_2"), "main");
	public final ModelPart Head;
	public final ModelPart Chainsaw_head;
	public final ModelPart headTop;
	public final ModelPart rightUpperSide;
	public final ModelPart leftUpperSide;
	public final ModelPart frontSide;
	public final ModelPart eyes;
	public final ModelPart chainsaw;
	public final ModelPart teeth1;
	public final ModelPart teeth2;
	public final ModelPart jaw;
	public final ModelPart tounge;
	public final ModelPart tounge2;
	public final ModelPart tounge3;

	/**
	 * Each getChild call runs on the part's parent from createBodyLayer, for example tounge3 on
	 * tounge2, so any change to that tree needs a matching change to these lookups.
	 */
	public Modelchainsawhead2(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Chainsaw_head = this.Head.getChild("Chainsaw_head");
		this.headTop = this.Chainsaw_head.getChild("headTop");
		this.rightUpperSide = this.headTop.getChild("rightUpperSide");
		this.leftUpperSide = this.headTop.getChild("leftUpperSide");
		this.frontSide = this.headTop.getChild("frontSide");
		this.eyes = this.headTop.getChild("eyes");
		this.chainsaw = this.Chainsaw_head.getChild("chainsaw");
		this.teeth1 = this.chainsaw.getChild("teeth1");
		this.teeth2 = this.chainsaw.getChild("teeth2");
		this.jaw = this.Chainsaw_head.getChild("jaw");
		this.tounge = this.jaw.getChild("tounge");
		this.tounge2 = this.tounge.getChild("tounge2");
		this.tounge3 = this.tounge2.getChild("tounge3");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Unlike the horn models, Head carries geometry here: a cube from (-4, -8, -4) that covers
		// y -8 to 0 and x and z -4 to 4 around the pivot.
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(32, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Chainsaw_head is an empty pivot 6 units forward. Its children's offsets add to this one,
		// so headTop's z of 9 ends up at z 3 relative to Head.
		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, -6.0F));

		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 9.0F));

		// rightUpperSide and leftUpperSide are x-mirrors. Their boxes start at x 0 and extend 4
		// units outward, and their pivots sit at -0.5 and +0.5. That puts them at x -0.5 to 3.5
		// and -3.5 to 0.5, so they overlap by one unit across the centre.
		headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(22, 45).addBox(0.0F, -2.0F, -6.0F, 4.0F, 5.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(58, 33).addBox(0.0F, 4.0F, -4.75F, 3.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, -3.0F, -3.0F));

		headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(42, 45).addBox(-4.0F, -2.0F, -6.0F, 4.0F, 5.0F, 6.0F, new CubeDeformation(0.0F))
		.texOffs(0, 60).addBox(-3.0F, 4.0F, -4.75F, 3.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, -3.0F, -3.0F));

		// CubeDeformation pushes each face outward by its value (a negative value pulls it inward)
		// and leaves the UVs unchanged. Here the first box grows by 0.001 and the second shrinks
		// by 0.1. Their z ranges, -2 to 2 and -7.925 to -1.925, overlap by 0.075.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(0, 42).addBox(-3.5F, -5.0F, -2.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F))
		.texOffs(32, 33).addBox(-3.5F, -4.95F, -7.925F, 7.0F, 5.0F, 6.0F, new CubeDeformation(-0.1F))
		.texOffs(62, 22).addBox(-0.5F, -4.5F, 0.9F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -1.0F));

		// The box is tilted -0.3491 rad (about -20°) about X around (0.5, -2.9, -0.5). Its x range
		// of -4 to 3 plus the 0.5 offset matches frontSide's -3.5 to 3.5.
		frontSide.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(62, 16).addBox(-4.0F, -5.1F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.01F)), PartPose.offsetAndRotation(0.5F, -2.9F, -0.5F, -0.3491F, 0.0F, 0.0F));

		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(42, 57).addBox(-3.5F, 0.0F, -7.6F, 7.0F, 2.0F, 3.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.0F, -0.4F));

		// The pivot is at z 1 inside Chainsaw_head, which is z -5 relative to Head. The box runs z
		// -13 to 1, so it spans z -18 to -4, ending exactly at the head cube's front face.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(32, 16).addBox(-0.5F, -1.0F, -13.0F, 1.0F, 3.0F, 14.0F, new CubeDeformation(-0.001F)), PartPose.offset(0.0F, -6.3F, 1.0F));

		// A box with zero width is a single flat plane at x = 0. It is 16 long (z -14 to 2), so it
		// sticks out one unit past each end of the 14-long box above.
		chainsaw.addOrReplaceChild("teeth1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -2.0F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// teeth2 moves its pivot down 1 and its box up 1 (y -3 instead of -2), so it covers the
		// same y range of -2 to 3 as teeth1 but reads texture row 21 instead of row 0.
		chainsaw.addOrReplaceChild("teeth2", CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -3.0F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 0.0F));

		// jaw's pivot is at (0, -1.4, 6) with a 0.1833 rad (about 10.5°) tilt about X, and every
		// child of jaw is rotated on top of that tilt.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(1, 80).addBox(-2.975F, -1.6F, -2.15F, 5.95F, 3.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.65F, 1.85F, -0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r3", CubeListBuilder.create().texOffs(1, 79).addBox(-2.975F, -1.0F, -2.2F, 5.95F, 2.0F, 4.15F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.4954F, 1.5032F, 0.0436F, 0.0F, 0.0F));

		// jaw_r1 and jaw_r2 share the same -0.0873 rad (about -5°) tilt. jaw_r2's pivot is one
		// unit lower and 0.25 further forward, and its box is one unit wider (6 instead of 5).
		jaw.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(22, 57).addBox(-2.5F, -1.8577F, -2.3879F, 5.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.3895F, -2.2277F, -0.0873F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(0, 53).addBox(-3.0F, -0.1423F, -2.6121F, 6.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.6105F, -2.4777F, -0.0873F, 0.0F, 0.0F));

		// The segments chain forward. tounge spans jaw z 0 to 3; tounge2's pivot at z 1 gives it z
		// -1 to 1; tounge3's pivot at z -1 gives it z -4 to -1. Each segment is a child of the one
		// before it, so rotating an earlier segment carries the later ones with it.
		PartDefinition tounge = jaw.addOrReplaceChild("tounge", CubeListBuilder.create().texOffs(58, 40).addBox(-1.0F, -0.5F, -4.0F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.4F, 4.0F));

		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create().texOffs(22, 42).addBox(-1.5F, -0.5F, -2.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, 0.0F, -3.0F));

		tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create().texOffs(62, 29).addBox(-1.0F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));
		// texOffs(1, 80) on a box 3.2 tall and 4 deep uses v up to 87.2, beyond a 64-pixel
		// texture, so this size cannot shrink below that.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	/**
	 * The parts are public but this class never changes their pose, so they render as laid out
	 * above.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Drawing Head recurses through all of the parts fetched in the constructor, along with
		// the unnamed rotated children.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}
}
