/*
 * Describes a fixed 3D model as a tree of textured cuboids and draws it for any entity type.
 * createBodyLayer builds the part tree on a 128 by 128 texture. The constructor expects a root
 * baked from that definition and fetches parts by the same names and the same nesting; a name it
 * asks for that the definition lacks is not found. renderToBuffer draws the whole tree from Head.
 * setupAnim is empty, so the pose never changes between frames.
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

public class Modelchainsawhead5<T extends Entity> extends EntityModel<T> {
	/**
	 * Pairs the namespace "chainsawman" and the path "modelchainsawhead_5" with the layer name
	 * "main". A renderer uses this key to look up the baked form of createBodyLayer, which then
	 * arrives in the constructor as root.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawhead_5"), "main");
	/**
	 * Head is the root of every other part, so rendering it alone draws the whole model.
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
	 * Each lookup follows the parent chain built in createBodyLayer. For example, tounge3 is
	 * fetched from tounge2 and not from jaw or tounge, because getChild only searches direct
	 * children. Parts ending in _r1, _r2 or _r3 get no field and are only reached through their
	 * parents.
	 */
	public Modelchainsawhead5(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Chainsaw_head = Head.getChild("Chainsaw_head");
		this.headTop = Chainsaw_head.getChild("headTop");
		this.rightUpperSide = headTop.getChild("rightUpperSide");
		this.leftUpperSide = headTop.getChild("leftUpperSide");
		this.frontSide = headTop.getChild("frontSide");
		this.eyes = headTop.getChild("eyes");
		this.chainsaw = Chainsaw_head.getChild("chainsaw");
		this.teeth1 = chainsaw.getChild("teeth1");
		this.teeth2 = chainsaw.getChild("teeth2");
		this.jaw = Chainsaw_head.getChild("jaw");
		this.tounge = jaw.getChild("tounge");
		this.tounge2 = tounge.getChild("tounge2");
		this.tounge3 = tounge2.getChild("tounge3");
		this.tounge4 = tounge.getChild("tounge4");
		this.tounge5 = tounge4.getChild("tounge5");
		this.novo = Chainsaw_head.getChild("novo");
		this.novo2 = Chainsaw_head.getChild("novo2");
		this.novo3 = Chainsaw_head.getChild("novo3");
		this.novo4 = Chainsaw_head.getChild("novo4");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		// Part offsets add up from parent to child. Chainsaw_head moves back by -5.75, and headTop
		// adds 9, so headTop sits at z = 3.25 relative to Head.
		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, -5.75F));

		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(),
				PartPose.offset(0.0F, -3.0F, 9.0F));

		// addBox takes the minimum corner (x, y, z) and then the size (width, height, depth).
		// texOffs sets where on the texture the box's UV layout begins.
		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create()
				.texOffs(20, 48).addBox(0.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-0.5F, -3.0F, -3.0F));

		// A separate child carries the rotation because a rotation applies to a whole part, not to
		// one cube. 0.1745 rad is about 10 degrees of pitch. A deformation of -0.2 pulls each face
		// in by 0.2, so the 3x3x5 box renders slightly smaller.
		rightUpperSide.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create()
				.texOffs(16, 0).addBox(-0.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)),
				PartPose.offsetAndRotation(0.5F, 4.65F, -2.35F, 0.1745F, 0.0F, 0.0F));

		// Mirrors rightUpperSide across x. The box spans x -4..0 instead of 0..4, and the offset
		// is +0.5 instead of -0.5.
		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create()
				.texOffs(36, 48).addBox(-4.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.5F, -3.0F, -3.0F));

		leftUpperSide.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create()
				.texOffs(0, 4).addBox(-2.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)),
				PartPose.offsetAndRotation(-0.5F, 4.65F, -2.35F, 0.1745F, 0.0F, 0.0F));

		// Three cubes share one part. The first two differ only in depth position and in inflation
		// (0.001 versus -0.1), so the faces that overlap do not lie on exactly the same planes.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(32, 17)
				.addBox(-3.5F, -4.5F, -2.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F)).texOffs(32, 26)
				.addBox(-3.5F, -4.45F, -5.925F, 7.0F, 5.0F, 4.0F, new CubeDeformation(-0.1F)).texOffs(32, 57)
				.addBox(-0.5F, -4.0F, 0.9F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 0.0F, -1.0F));

		// Pitches back by -0.3491 rad, about -20 degrees, around a pivot 2.4 units up and 0.5
		// units forward within frontSide.
		frontSide.addOrReplaceChild("frontSide_r1",
				CubeListBuilder.create().texOffs(52, 48).addBox(-4.0F, -5.1F, -0.5F, 7.0F, 5.0F, 1.0F,
						new CubeDeformation(0.01F)),
				PartPose.offsetAndRotation(0.5F, -2.4F, -0.5F, -0.3491F, 0.0F, 0.0F));

		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(54, 17).addBox(-3.5F,
				0.5F, -6.6F, 7.0F, 2.0F, 2.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.0F, -0.4F));

		// A 1x3x14 bar that runs from z = -13 to z = 1 relative to its pivot, placed near the top
		// of Chainsaw_head at y = -6.95.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw",
				CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, -0.5F, -13.0F, 1.0F, 3.0F, 14.0F,
						new CubeDeformation(-0.001F)),
				PartPose.offset(0.0F, -6.95F, 1.0F));

		// Width 0 makes this a flat plane, textured on both faces. teeth2 is the same kind of
		// plane, with its box 1 unit higher and its offset 1 unit lower, so the two planes overlap
		// in height.
		chainsaw.addOrReplaceChild("teeth1",
				CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -1.5F, -14.0F, 0.0F, 5.0F, 16.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		chainsaw.addOrReplaceChild("teeth2",
				CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -2.5F, -14.0F, 0.0F, 5.0F, 16.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 1.0F, 0.0F));

		// Tilts the jaw by 0.1833 rad, about 10.5 degrees. All jaw children, including the tongue
		// parts, inherit this tilt.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw",
				CubeListBuilder.create().texOffs(40, 42).addBox(-3.0F, 0.4681F, -4.3398F, 6.0F, 1.5F, 4.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r2",
				CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -1.6F, -2.15F, 5.95F, 3.2F, 4.0F,
						new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -0.65F, 1.85F, -0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r3", CubeListBuilder.create().texOffs(20, 42)
				.addBox(-2.975F, -1.0F, -2.2F, 5.95F, 2.0F, 4.15F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.8704F, 1.5032F, 0.0436F, 0.0F, 0.0F));

		// The tongue splits into two chains, tounge2 then tounge3 and tounge4 then tounge5. Both
		// sides sit 3 units forward, with x offsets of +0.5 and -0.5. Each next segment steps a
		// further 2 units forward.
		PartDefinition tounge = jaw.addOrReplaceChild("tounge",
				CubeListBuilder.create().texOffs(40, 61).addBox(-1.0F, -0.0084F, -4.0911F, 2.0F, 1.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, -0.4F, 4.0F));

		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2",
				CubeListBuilder.create().texOffs(58, 62).addBox(-1.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(0.5F, 0.0F, -3.0F));

		tounge2.addOrReplaceChild("tounge3",
				CubeListBuilder.create().texOffs(62, 8).addBox(-1.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 0.0F, -2.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4",
				CubeListBuilder.create().texOffs(0, 64).addBox(-0.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(-0.5F, 0.0F, -3.0F));

		tounge4.addOrReplaceChild("tounge5",
				CubeListBuilder.create().texOffs(62, 12).addBox(0.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 0.0F, -2.0F));

		// The large y offset is cancelled by the children. 23 + (-28) puts their pivots 5 units
		// above Chainsaw_head. novo4 uses the same 23 with a box that starts at y = -30.5, so its
		// top lies at -7.5.
		PartDefinition novo = Chainsaw_head.addOrReplaceChild("novo", CubeListBuilder.create(),
				PartPose.offset(1.9F, 23.0F, 4.7F));

		// The two children are yawed by -0.9163 and +0.9163 rad, about ±52.5 degrees, and placed 3
		// units apart in x.
		novo.addOrReplaceChild("rightUpperSide_r2", CubeListBuilder.create().texOffs(52, 54)
				.addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.4F, -28.0F, -3.7F, 0.0F, -0.9163F, 0.0F));

		novo.addOrReplaceChild("leftUpperSide_r2", CubeListBuilder.create().texOffs(54, 21)
				.addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.4F, -28.0F, -3.7F, 0.0F, 0.9163F, 0.0F));

		// novo2 and novo3 share their pose except for the sign of x. Their children jaw_r2 and
		// jaw_r3 mirror each other, with x offsets of ∓1.3425 and yaws of ±0.829 rad, about 47.5
		// degrees.
		PartDefinition novo2 = Chainsaw_head.addOrReplaceChild("novo2", CubeListBuilder.create().texOffs(20, 62)
				.addBox(-1.0675F, -0.5221F, -1.3903F, 1.95F, 1.5F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(0, 42)
				.addBox(-2.5F, -1.362F, -2.4532F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.05F)),
				PartPose.offsetAndRotation(-0.0969F, -1.9896F, 2.9098F, -0.0873F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(62, 4)
				.addBox(-1.5032F, -0.5838F, -0.9971F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.3425F, 0.0617F, 0.3804F, 0.0F, 0.829F, 0.0F));

		PartDefinition novo3 = Chainsaw_head.addOrReplaceChild("novo3", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo3.addOrReplaceChild("jaw_r3", CubeListBuilder.create().texOffs(0, 0)
				.addBox(-1.4968F, -0.5838F, -0.9971F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.3425F, 0.0617F, 0.3804F, 0.0F, -0.829F, 0.0F));

		Chainsaw_head.addOrReplaceChild("novo4", CubeListBuilder.create().texOffs(10, 56)
				.addBox(0.825F, -30.5F, -5.9F, 2.175F, 5.0F, 2.9F, new CubeDeformation(0.0F)),
				PartPose.offset(-1.9F, 23.0F, 4.7F));

		// Every texOffs value above must lie within this 128 by 128 texture size.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	/**
	 * Leaves every part at the pose from createBodyLayer. All arguments are ignored, so the model
	 * does not react to movement, age or look direction.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
        // The parts are drawn in Head's recursive order, with the caller's light, overlay and
        // colour values passed through unchanged to each cube.
        Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
