/*
 * Builds and draws a chainsaw-shaped head mesh for an entity model. createBodyLayer describes a
 * tree of named parts, each with boxes, texture offsets and a pose, on a 128 by 128 texture. The
 * baked tree is handed to the constructor, which finds the named parts again by the same names and
 * nesting and keeps them as fields. Rendering draws the whole tree from its Head part downward,
 * and setupAnim's only animation is a spin of the jaw driven by the entity's tick age.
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

/**
 * The type parameter accepts any Entity; setupAnim never reads the entity itself, only ageInTicks.
 */
public class Modelchainsawhead_test<T extends Entity> extends EntityModel<T> {

	/**
	 * Namespace "chainsawman", path "modelchainsawhead_test" and layer name "main" together form
	 * the key for the layer this class defines.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawhead_test"), "main");
	/**
	 * Each field points into the baked part tree, so changing a field's pose or rotation changes
	 * what is drawn; parts whose names end in "_r" plus a digit get no field but are still drawn
	 * as children of their parents.
	 */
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
	public final ModelPart tounge;
	public final ModelPart tounge2;
	public final ModelPart tounge3;
	public final ModelPart tounge4;
	public final ModelPart tounge5;
	public final ModelPart jaw;
	public final ModelPart novo2;
	public final ModelPart novo3;
	public final ModelPart novo;
	public final ModelPart novo4;

	/**
	 * Each name and parent chain must match createBodyLayer exactly, because getChild looks up
	 * only direct children of the part it is called on.
	 */
	public Modelchainsawhead_test(ModelPart root) {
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
		this.tounge = this.Chainsaw_head.getChild("tounge");
		// The tongue forks into two chains of two parts each: tounge2 then tounge3, and tounge4
		// then tounge5.
		this.tounge2 = this.tounge.getChild("tounge2");
		this.tounge3 = this.tounge2.getChild("tounge3");
		this.tounge4 = this.tounge.getChild("tounge4");
		this.tounge5 = this.tounge4.getChild("tounge5");
		this.jaw = this.Chainsaw_head.getChild("jaw");
		this.novo2 = this.jaw.getChild("novo2");
		this.novo3 = this.jaw.getChild("novo3");
		// novo and novo4 hang straight off Chainsaw_head rather than off the jaw, so rotating the
		// jaw leaves them in place.
		this.novo = this.Chainsaw_head.getChild("novo");
		this.novo4 = this.Chainsaw_head.getChild("novo4");
	}

	/**
	 * Offsets and box sizes are in model pixels and rotations in radians; a child's pose is
	 * relative to its parent's pose.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, -1.125F, 2.0F));

		// Chainsaw_head sits at z -5.75 inside Head, whose own offset is (0, -1.125, 2), so its
		// origin lands at (0, -1.125, -3.75).
		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create().texOffs(20, 42).addBox(-2.975F, -1.0607F, 5.396F, 5.95F, 2.0F, 4.15F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -5.75F));

		// -0.0873 rad tips this box about 5 degrees around the x axis.
		Chainsaw_head.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -2.7144F, -2.03F, 5.95F, 3.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.1734F, 7.5383F, -0.0873F, 0.0F, 0.0F));

		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 9.0F));

		// The two upper sides are mirror images: the right box spans x -0.5 to 3.5 and the left
		// spans -3.5 to 0.5, so they overlap by one pixel in the middle.
		headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(20, 48).addBox(0.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, -3.0F, -3.0F));

		headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(36, 48).addBox(-4.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, -3.0F, -3.0F));

		// The first two boxes share x and y ranges but use deformations of 0.001 and -0.1, so
		// where they overlap their faces do not lie in the same planes.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(32, 17).addBox(-3.5F, -4.5F, -2.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F))
				.texOffs(32, 26).addBox(-3.5F, -4.45F, -5.925F, 7.0F, 5.0F, 4.0F, new CubeDeformation(-0.1F))
				.texOffs(32, 57).addBox(-0.5F, -4.0F, 0.9F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -1.0F));

		frontSide.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(52, 48).addBox(-4.0F, -5.1F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.01F)), PartPose.offsetAndRotation(0.5F, -2.4F, -0.5F, -0.3491F, 0.0F, 0.0F));

		frontSide.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(0, 42).addBox(-2.5F, -1.362F, -2.4532F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-0.25F, 0.8418F, -4.3288F, 0.0873F, 0.0F, 0.0F));

		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(54, 17).addBox(-3.5F, 0.5F, -6.6F, 7.0F, 2.0F, 2.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.0F, -0.4F));

		// The bar runs 14 pixels along z, from -13 to 1, raised to y -6.95 above Chainsaw_head's
		// origin.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, -0.5F, -13.0F, 1.0F, 3.0F, 14.0F, new CubeDeformation(-0.001F)), PartPose.offset(0.0F, -6.95F, 1.0F));

		// Both tooth boxes have zero width in x, so each is a flat plane; teeth2 spans y -2.5 to
		// 2.5 and is offset by 1, covering the same -1.5 to 3.5 as teeth1, so at rest the two
		// differ only in texture region.
		chainsaw.addOrReplaceChild("teeth1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -1.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		chainsaw.addOrReplaceChild("teeth2", CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -2.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 0.0F));

		PartDefinition tounge = Chainsaw_head.addOrReplaceChild("tounge", CubeListBuilder.create().texOffs(40, 61).addBox(-1.0F, -0.0084F, -4.0911F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -1.7608F, 10.1283F));

		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create().texOffs(58, 62).addBox(-1.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, 0.0F, -3.0F));

		tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create().texOffs(62, 8).addBox(-1.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4", CubeListBuilder.create().texOffs(0, 64).addBox(-0.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, 0.0F, -3.0F));

		tounge4.addOrReplaceChild("tounge5", CubeListBuilder.create().texOffs(62, 12).addBox(0.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		// The jaw is an empty group tilted 0.1833 rad (about 10.5 degrees) about x; its children
		// move with the rotation setupAnim writes to it.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -0.6825F, 5.8508F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create().texOffs(16, 0).addBox(-0.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F))
				.texOffs(0, 4).addBox(-2.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.0F, -0.6283F, -2.0725F, 0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(40, 42).addBox(-3.0F, -0.6038F, -2.2574F, 6.0F, 1.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.3937F, -1.8049F, -0.1309F, 0.0F, 0.0F));

		// novo2 and novo3 mirror each other: x offsets of +0.0969 and -0.0969, and their angled
		// boxes jaw_r3 and jaw_r5 flip the signs of the y and z rotations; novo2 also holds the
		// extra box jaw_r4.
		PartDefinition novo2 = jaw.addOrReplaceChild("novo2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0969F, 0.3139F, -4.8393F, 0.0436F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r3", CubeListBuilder.create().texOffs(62, 4).addBox(-0.3579F, -0.6748F, -3.736F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0969F, 0.1527F, 3.0752F, -0.1925F, 0.8197F, -0.1415F));

		novo2.addOrReplaceChild("jaw_r4", CubeListBuilder.create().texOffs(20, 62).addBox(-0.9706F, -0.6748F, -4.4654F, 1.95F, 1.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0969F, 0.1527F, 3.0752F, -0.1309F, 0.0F, 0.0F));

		PartDefinition novo3 = jaw.addOrReplaceChild("novo3", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.0969F, 0.3139F, -4.8393F, 0.0436F, 0.0F, 0.0F));

		novo3.addOrReplaceChild("jaw_r5", CubeListBuilder.create().texOffs(0, 0).addBox(-2.6421F, -0.6748F, -3.736F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0969F, 0.1527F, 3.0752F, -0.1925F, -0.8197F, 0.1415F));

		// The large +23 offset is cancelled by the children's -28, so their boxes end up centred 5
		// pixels above Chainsaw_head's origin.
		PartDefinition novo = Chainsaw_head.addOrReplaceChild("novo", CubeListBuilder.create(), PartPose.offset(1.9F, 23.0F, 4.7F));

		novo.addOrReplaceChild("rightUpperSide_r2", CubeListBuilder.create().texOffs(52, 54).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4F, -28.0F, -3.7F, 0.0F, -0.9163F, 0.0F));

		novo.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create().texOffs(54, 21).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.4F, -28.0F, -3.7F, 0.0F, 0.9163F, 0.0F));

		// The same cancelling happens inside the box itself: y from -30.5 to -25.5 plus the 23
		// offset gives -7.5 to -2.5 relative to Chainsaw_head.
		Chainsaw_head.addOrReplaceChild("novo4", CubeListBuilder.create().texOffs(10, 56).addBox(0.825F, -30.5F, -5.9F, 2.175F, 5.0F, 2.9F, new CubeDeformation(0.0F)), PartPose.offset(-1.9F, 23.0F, 4.7F));

		// 128 by 128 is the texture size that every texOffs value above is read against.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Drawing Head draws every other part, since all of them descend from it; the light,
		// overlay and colour values are passed down unchanged.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Sets the jaw's y rotation directly from the tick age, e.g. at 20 ticks it is 1 rad and
		// at 40 ticks 2 rad; the value keeps growing and is never wrapped, and it replaces the
		// jaw's zero y rotation from createBodyLayer.
		this.jaw.yRot = ageInTicks / 20f;
	}

}
