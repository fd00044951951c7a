/*
 * Builds a fixed Minecraft entity model of a head topped by a saw bar, with a lower jaw that holds
 * a forked tongue. createBodyLayer defines the part tree, with cube sizes, texture offsets and
 * pivot poses, on a 128 by 128 texture. The game bakes that definition into a ModelPart root,
 * which the constructor walks by child name to keep a reference to each named part. setupAnim does
 * nothing, so parts keep their built poses. renderToBuffer draws only Head, and ModelPart
 * rendering takes every descendant along with it.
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

public class Modelchainsawhead4<T extends Entity> extends EntityModel<T> {
	/**
	 * Key for this layer: namespace "chainsawman", path "modelchainsawhead_4", layer "main". The
	 * baked root handed to the constructor is expected to come from createBodyLayer under this
	 * key.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawhead_4"), "main");
	/**
	 * Each field is a baked part from the tree, so callers can change its rotation or visibility.
	 * Only Head is drawn directly, and the others render as its descendants.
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
	public final ModelPart jaw;
	public final ModelPart tounge;
	public final ModelPart tounge2;
	public final ModelPart tounge3;
	public final ModelPart tounge4;
	public final ModelPart tounge5;
	public final ModelPart novo;
	public final ModelPart novo2;
	public final ModelPart novo3;
	public final ModelPart novo4;

	/**
	 * Every lookup starts from a field assigned just above it, so parents must be fetched before
	 * their children. For example, tounge3 is reached through Head, Chainsaw_head, jaw, tounge and
	 * tounge2. A name that differs from createBodyLayer makes getChild fail. The unnamed-field
	 * children (the _r parts) are not cached but still render with their parents.
	 */
	public Modelchainsawhead4(ModelPart root) {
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
		this.tounge4 = this.tounge.getChild("tounge4");
		this.tounge5 = this.tounge4.getChild("tounge5");
		this.novo = this.Chainsaw_head.getChild("novo");
		this.novo2 = this.Chainsaw_head.getChild("novo2");
		this.novo3 = this.Chainsaw_head.getChild("novo3");
		this.novo4 = this.Chainsaw_head.getChild("novo4");
	}

	/**
	 * Units are model pixels, sixteen to a block. Each pose offset is relative to the parent's
	 * pivot, and rotations are in radians about that pivot.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, -5.75F));

		// Pivot offsets add up along the chain. Chainsaw_head sits at z -5.75 and headTop adds 9,
		// so headTop's pivot is at z 3.25 in Head space.
		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 9.0F));

		// This box spans x 0 to 4 from a pivot at x -0.5, so it covers -0.5 to 3.5 in headTop
		// space. leftUpperSide mirrors it over -3.5 to 0.5, and the two overlap by one unit at the
		// centre.
		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(20, 48).addBox(0.0F, -2.0F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, -3.0F, -3.0F));

		// The 0.1745 rad tilt is about 10 degrees. A deformation of -0.2 pulls each face in by
		// 0.2, so the 3x3x5 box draws as 2.6x2.6x4.6.
		rightUpperSide.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create().texOffs(16, 0).addBox(-0.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.5F, 4.15F, -2.35F, 0.1745F, 0.0F, 0.0F));

		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(36, 48).addBox(-4.0F, -2.0F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, -3.0F, -3.0F));

		leftUpperSide.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create().texOffs(0, 4).addBox(-2.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-0.5F, 4.15F, -2.35F, 0.1745F, 0.0F, 0.0F));

		// Three boxes share one part. The first grows by 0.001 per face and the second shrinks by
		// 0.1, so their faces do not lie on exactly the same planes.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(32, 17).addBox(-3.5F, -5.0F, -2.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F))
				.texOffs(32, 26).addBox(-3.5F, -4.95F, -5.925F, 7.0F, 5.0F, 4.0F, new CubeDeformation(-0.1F))
				.texOffs(32, 57).addBox(-0.5F, -4.5F, 0.9F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -1.0F));

		frontSide.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(52, 48).addBox(-4.0F, -5.1F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.01F)), PartPose.offsetAndRotation(0.5F, -2.9F, -0.5F, -0.3491F, 0.0F, 0.0F));

		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(54, 17).addBox(-3.5F, 0.0F, -6.6F, 7.0F, 2.0F, 2.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.0F, -0.4F));

		// The bar is 1 wide, 3 tall and 14 long, running from z -13 to 1 around a pivot raised to
		// y -6.95.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, -1.0F, -13.0F, 1.0F, 3.0F, 14.0F, new CubeDeformation(-0.001F)), PartPose.offset(0.0F, -6.95F, 1.0F));

		// A box with zero x size is a flat plane 5 by 16, textured on its two faces.
		chainsaw.addOrReplaceChild("teeth1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -2.0F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// teeth2 is moved down 1 and its box starts 1 higher than teeth1's. Both cover y -2 to 3
		// in the same plane in chainsaw space, differing only in texture offset.
		chainsaw.addOrReplaceChild("teeth2", CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -3.0F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 0.0F));

		// The jaw is tilted 0.1833 rad, about 10.5 degrees. Its boxes and the whole tongue inherit
		// that tilt.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(40, 42).addBox(-3.0F, -0.0319F, -4.3398F, 6.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -1.6F, -2.15F, 5.95F, 3.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.65F, 1.85F, -0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r3", CubeListBuilder.create().texOffs(20, 42).addBox(-2.975F, -1.0F, -2.2F, 5.95F, 2.0F, 4.15F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.8704F, 1.5032F, 0.0436F, 0.0F, 0.0F));

		// The tongue forks here. tounge2 and tounge4 both sit 3 units forward, at x +0.5 and -0.5,
		// and each carries a tip another 2 units forward.
		PartDefinition tounge = jaw.addOrReplaceChild("tounge", CubeListBuilder.create().texOffs(40, 61).addBox(-1.0F, -0.5F, -4.0F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.4F, 4.0F));

		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create().texOffs(58, 62).addBox(-1.5F, -0.5F, -2.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, 0.0F, -3.0F));

		tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create().texOffs(62, 8).addBox(-1.0F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4", CubeListBuilder.create().texOffs(0, 64).addBox(-0.5F, -0.5F, -2.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, 0.0F, -3.0F));

		tounge4.addOrReplaceChild("tounge5", CubeListBuilder.create().texOffs(62, 12).addBox(0.0F, -0.5F, -3.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		// novo has no cubes and only groups its two children. Pivot y 23 plus the child offset
		// -28.5 puts them at y -5.5 under Chainsaw_head. The children are turned to opposite yaws
		// of ±0.9163 rad, about 52.5 degrees.
		PartDefinition novo = Chainsaw_head.addOrReplaceChild("novo", CubeListBuilder.create(), PartPose.offset(1.9F, 23.0F, 4.7F));

		novo.addOrReplaceChild("rightUpperSide_r2", CubeListBuilder.create().texOffs(52, 54).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4F, -28.5F, -3.7F, 0.0F, -0.9163F, 0.0F));

		novo.addOrReplaceChild("leftUpperSide_r2", CubeListBuilder.create().texOffs(54, 21).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.4F, -28.5F, -3.7F, 0.0F, 0.9163F, 0.0F));

		// novo2 and novo3 share pivot y, z and tilt and differ only in x sign, ±0.0969. Their side
		// boxes jaw_r2 and jaw_r3 mirror offsets ±1.3425 and yaws ±0.829.
		PartDefinition novo2 = Chainsaw_head.addOrReplaceChild("novo2", CubeListBuilder.create().texOffs(20, 62).addBox(-1.0675F, -1.0221F, -1.3903F, 1.95F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(0, 42).addBox(-2.5F, -1.8577F, -2.3879F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-0.0969F, -1.9896F, 2.9098F, -0.0873F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(62, 4).addBox(-1.5032F, -1.0838F, -0.9971F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.3425F, 0.0617F, 0.3804F, 0.0F, 0.829F, 0.0F));

		PartDefinition novo3 = Chainsaw_head.addOrReplaceChild("novo3", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo3.addOrReplaceChild("jaw_r3", CubeListBuilder.create().texOffs(0, 0).addBox(-1.4968F, -1.0838F, -0.9971F, 3.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.3425F, 0.0617F, 0.3804F, 0.0F, -0.829F, 0.0F));

		// With pivot y 23 and box y from -31 to -26, this box ends up at y -8 to -3 under
		// Chainsaw_head.
		Chainsaw_head.addOrReplaceChild("novo4", CubeListBuilder.create().texOffs(10, 56).addBox(0.825F, -31.0F, -5.9F, 2.175F, 5.0F, 2.9F, new CubeDeformation(0.0F)), PartPose.offset(-1.9F, 23.0F, 4.7F));

		// Every texOffs above is a pixel position in this 128 by 128 texture.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	/**
	 * Left empty, so nothing moves with entity state and every part keeps the pose built in
	 * createBodyLayer.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Light, overlay and packed colour pass unchanged to Head, which renders its whole subtree
		// with them.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}
}
