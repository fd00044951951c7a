/*
 * Defines and draws a static, deeply nested model on a 256×256 texture. createBodyLayer chains
 * three empty pivots (Head, Head2, Chainsaw_head) at the origin. Under Chainsaw_head it hangs the
 * groups headTop, chainsaw (with the zero-width planes teeth1 and teeth2), jaw (with the tounge
 * chain), and novo through novo4. The constructor exposes twenty-one parts as public fields,
 * setupAnim poses none of them, and renderToBuffer draws the whole tree through Head.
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

public class Modeltestescale<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modeltestescale"), "main");
	public final ModelPart Head;
	public final ModelPart Head2;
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
	 * Each lookup follows the parent chain built in createBodyLayer, so tounge3 is found only
	 * under tounge2 and tounge5 only under tounge4. Parts with no cubes, such as tounge2, tounge3
	 * and novo, must still exist in the mesh for their lookups to succeed.
	 */
	public Modeltestescale(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Head2 = Head.getChild("Head2");
		this.Chainsaw_head = Head2.getChild("Chainsaw_head");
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

		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		PartDefinition Head2 = Head.addOrReplaceChild("Head2", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		PartDefinition Chainsaw_head = Head2.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -25.0F, 6.5F));

		// This part pivots at x -1 with its box spanning x 0 to 8, which gives -1 to 7 in headTop
		// space. leftUpperSide pivots at x 1 with a box from -8 to 0, giving -7 to 1, the exact
		// mirror about x 0.
		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(80, 97).addBox(0.0F, -3.0F, -8.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.0F, -6.0F, -6.0F));

		// This part is pitched 0.1745 rad about its own pivot. The -0.2 deformation pulls each
		// face inward, so the 5.6-wide box renders 5.2 wide while its texture layout stays sized
		// for 5.6.
		rightUpperSide.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create().texOffs(32, 98).addBox(-0.8F, -3.8F, -4.8F, 5.6F, 5.6F, 9.6F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(1.0F, 9.3F, -4.7F, 0.1745F, 0.0F, 0.0F));

		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(0, 98).addBox(-8.0F, -3.0F, -8.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(1.0F, -6.0F, -6.0F));

		leftUpperSide.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create().texOffs(104, 70).addBox(-4.8F, -3.8F, -4.8F, 5.6F, 5.6F, 9.6F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-1.0F, 9.3F, -4.7F, 0.1745F, 0.0F, 0.0F));

		// The 0.001 deformation inflates the first box from ±7.001 to ±7.002 in x. The -0.1
		// deformation shrinks the second box from 13.8 to 13.6 wide, and that box reaches forward
		// to z -11.75 before the pivot's -2.
		headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(64, 34).addBox(-7.001F, -9.001F, -4.001F, 14.002F, 10.002F, 8.002F, new CubeDeformation(0.001F))
				.texOffs(64, 52).addBox(-6.9F, -8.8F, -11.75F, 13.8F, 9.8F, 7.8F, new CubeDeformation(-0.1F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(112, 97).addBox(-6.975F, 1.025F, -13.175F, 13.95F, 3.95F, 3.95F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -6.0F, -0.8F));

		// The 1.998-wide box shrinks by 0.001 per side to span x -0.998 to 0.998, around the
		// zero-width teeth planes at x 0.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(64, 0).addBox(-0.999F, -0.999F, -25.999F, 1.998F, 5.998F, 27.998F, new CubeDeformation(-0.001F)), PartPose.offset(0.0F, -32.9F, -11.5F));

		// teeth1 and teeth2 are zero-width planes at x 0 that cover the same region at rest: y -3
		// to 7 and z -28 to 4 in chainsaw space. teeth2's box starts at y -5, but its pivot is
		// offset +2 in y. The two planes differ only in texture offset and in the pivot they would
		// rotate about.
		chainsaw.addOrReplaceChild("teeth1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -3.0F, -28.0F, 0.0F, 10.0F, 32.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		chainsaw.addOrReplaceChild("teeth2", CubeListBuilder.create().texOffs(0, 42).addBox(0.0F, -5.0F, -28.0F, 0.0F, 10.0F, 32.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 2.0F, 0.0F));

		// The jaw is pitched 0.1833 rad, and its children's pitches add to it because all
		// rotations are about x. frontSide_r1 ends at 0.1833 - 0.1745 = 0.0088 rad, nearly level,
		// and frontSide_r2 ends at 0.2269 rad.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(80, 86).addBox(-6.0F, 0.9362F, -8.6796F, 12.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -21.8F, 0.5F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(0, 84).addBox(-5.95F, -3.2F, -4.3F, 11.9F, 6.4F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.3F, 3.7F, -0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(40, 86).addBox(-5.95F, -2.0F, -4.4F, 11.9F, 4.0F, 8.3F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.7408F, 3.0063F, 0.0436F, 0.0F, 0.0F));

		// tounge's box runs from z -8.1822 to -2.1822. tounge4 pivots at z -6, so its box spans
		// -10.1822 to -6.1822 and overlaps tounge by 2. tounge5 pivots a further -4 and spans
		// -16.1822 to -10.1822, flush against tounge4. The widths narrow 4, 4, 2, and each segment
		// is centred on x 0.
		PartDefinition tounge = jaw.addOrReplaceChild("tounge", CubeListBuilder.create().texOffs(32, 114).addBox(-2.0F, -0.0167F, -8.1822F, 4.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.8F, 8.0F));

		// tounge2 and tounge3 carry no cubes and draw nothing. Their pivots at x 1 mirror those of
		// tounge4 and tounge5 at x -1.
		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create(), PartPose.offset(1.0F, 0.0F, -6.0F));

		tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, -4.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4", CubeListBuilder.create().texOffs(92, 115).addBox(-1.0F, -0.0167F, -4.1822F, 4.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.0F, 0.0F, -6.0F));

		tounge4.addOrReplaceChild("tounge5", CubeListBuilder.create().texOffs(64, 98).addBox(0.0F, -0.0167F, -6.1822F, 2.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -4.0F));

		// novo has no cubes and only positions its two children. Their pivots land at x 3.8 - 0.8
		// = 3.0 and 3.8 - 6.8 = -3.0, with y 27 - 56 = -29 and z -9.5. Their yaws are -0.9163 and
		// +0.9163 rad, so the pair mirrors about x 0.
		PartDefinition novo = Chainsaw_head.addOrReplaceChild("novo", CubeListBuilder.create(), PartPose.offset(3.8F, 27.0F, -2.1F));

		novo.addOrReplaceChild("rightUpperSide_r2", CubeListBuilder.create().texOffs(108, 50).addBox(-4.0F, -5.0F, -2.0F, 8.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.8F, -56.0F, -7.4F, 0.0F, -0.9163F, 0.0F));

		novo.addOrReplaceChild("leftUpperSide_r2", CubeListBuilder.create().texOffs(108, 34).addBox(-4.0F, -5.0F, -2.0F, 8.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-6.8F, -56.0F, -7.4F, 0.0F, 0.9163F, 0.0F));

		// novo2 and novo3 share y, z and pitch and sit at x ±0.1937. jaw_r2 and jaw_r3 then shift
		// x by ∓2.685, with opposite yaws and mirrored boxes, so their pivots land at x -2.4913
		// and 2.4913. Only novo2 also carries its own box and jaw_r1.
		PartDefinition novo2 = Chainsaw_head.addOrReplaceChild("novo2", CubeListBuilder.create().texOffs(64, 106).addBox(-2.135F, -1.0442F, -2.7805F, 3.9F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.1937F, -17.9F, -9.275F, 0.2182F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(64, 70).addBox(-4.95F, -2.6739F, -4.8564F, 9.9F, 5.9F, 9.9F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-0.1937F, -3.9791F, 5.8195F, -0.0873F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(52, 114).addBox(-3.0064F, -1.1676F, -1.9941F, 6.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.685F, 0.1233F, 0.7608F, 0.0F, 0.829F, 0.0F));

		PartDefinition novo3 = Chainsaw_head.addOrReplaceChild("novo3", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.1937F, -17.9F, -9.275F, 0.2182F, 0.0F, 0.0F));

		novo3.addOrReplaceChild("jaw_r3", CubeListBuilder.create().texOffs(72, 115).addBox(-2.9936F, -1.1676F, -1.9941F, 6.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.685F, 0.1233F, 0.7608F, 0.0F, -0.829F, 0.0F));

		Chainsaw_head.addOrReplaceChild("novo4", CubeListBuilder.create().texOffs(112, 105).addBox(1.65F, -61.0F, -11.8F, 4.35F, 10.0F, 5.8F, new CubeDeformation(0.0F)), PartPose.offset(-3.8F, 27.0F, -2.1F));
		return LayerDefinition.create(meshdefinition, 256, 256);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
