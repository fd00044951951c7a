/*
 * Builds and draws a static head mesh. createBodyLayer describes a tree of named parts and boxes
 * on a 128×128 texture, and the game bakes that description into a ModelPart root. The constructor
 * then walks that root by the same child names and keeps references to the named subparts. Every
 * part hangs under Head through Chainsaw_head, so renderToBuffer draws the whole mesh by rendering
 * Head alone. Renaming or re-parenting a child in createBodyLayer needs the same change in the
 * constructor, or the matching getChild lookup throws.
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

public class Modelchainsawpochita<T extends Entity> extends EntityModel<T> {
	/**
	 * Names this model's layer as chainsawman:modelchainsawpochita with layer name main, the key
	 * that pairs it with the LayerDefinition from createBodyLayer.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawpochita"), "main");
	/**
	 * Each field points at one baked part; only Head is drawn directly, and the rest render as its
	 * descendants.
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
	 * Resolves each part by walking down from its own parent, in the nesting that createBodyLayer
	 * uses; for example, tounge5 is found under tounge4, then tounge, jaw and Chainsaw_head. Parts
	 * such as head_r1 or frontSide_r1 exist in the tree without a field, and they still render
	 * along with their parent.
	 */
	public Modelchainsawpochita(ModelPart root) {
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
		// tounge splits into two branches: tounge2 then tounge3, which hold no boxes, and tounge4
		// then tounge5, which do.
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
	 * Offsets are in model pixels relative to the parent's pivot, with Y growing downward, and
	 * rotations are radians about that pivot. For example, Head sits at y -2, Chainsaw_head 5.75
	 * along -Z from it, and headTop at (0, -3, 9) from that, so headTop's pivot ends up at (0, -5,
	 * 3.25) from the root.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Head and Chainsaw_head carry no cubes and only act as pivots, so any pose given to
		// either moves every part below it.
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(),
				PartPose.offset(0.0F, -2.0F, 0.0F));

		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, -5.75F));

		// offsetAndRotation takes the offset followed by the X, Y and Z rotations, so -0.6981
		// tilts this single box about -40 degrees around X.
		Chainsaw_head.addOrReplaceChild("head_r1",
				CubeListBuilder.create().texOffs(89, 30)
						.addBox(-0.5F, -1.5F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -10.5259F, 6.4958F, -0.6981F, 0.0F, 0.0F));

		Chainsaw_head.addOrReplaceChild("head_r2",
				CubeListBuilder.create().texOffs(113, 20)
						.addBox(-0.5F, -2.4F, -0.8F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -7.2F, 4.75F, -0.48F, 0.0F, 0.0F));

		Chainsaw_head.addOrReplaceChild("head_r3",
				CubeListBuilder.create().texOffs(38, 97).addBox(1.2F, -1.5F, 5.7F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F))
						.texOffs(34, 97).addBox(-2.2F, -1.5F, 5.7F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -11.3259F, 6.3958F, -0.6981F, 0.0F, 0.0F));

		// head_r4/head_r5, head_r6/head_r8 and head_r7/head_r9 are mirror pairs: each pair has
		// negated X offsets, box X ranges, and Y and Z rotations.
		Chainsaw_head.addOrReplaceChild("head_r4",
				CubeListBuilder.create().texOffs(0, 81)
						.addBox(-1.5F, -1.7F, -2.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.7F, -3.3259F, 12.0958F, 0.5661F, -0.5338F, -0.3127F));

		Chainsaw_head.addOrReplaceChild("head_r5",
				CubeListBuilder.create().texOffs(0, 85)
						.addBox(0.5F, -1.7F, -2.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.7F, -3.3259F, 12.0958F, 0.5661F, 0.5338F, 0.3127F));

		Chainsaw_head.addOrReplaceChild("head_r6",
				CubeListBuilder.create().texOffs(58, 105)
						.addBox(0.0F, -0.1F, -0.5F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(3.5F, -8.4F, 6.85F, -0.228F, 0.1298F, 0.5087F));

		Chainsaw_head.addOrReplaceChild("head_r7",
				CubeListBuilder.create().texOffs(63, 83)
						.addBox(1.0F, -1.1F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(2.8089F, -9.9409F, 7.2629F, -0.258F, -0.045F, -0.1687F));

		Chainsaw_head.addOrReplaceChild("head_r8",
				CubeListBuilder.create().texOffs(52, 105)
						.addBox(-2.0F, -0.1F, -0.5F, 2.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.5F, -8.4F, 6.85F, -0.228F, -0.1298F, -0.5087F));

		Chainsaw_head.addOrReplaceChild("head_r9",
				CubeListBuilder.create().texOffs(52, 87)
						.addBox(-2.0F, -1.1F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-2.8089F, -9.9409F, 7.2629F, -0.258F, 0.045F, 0.1687F));

		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(),
				PartPose.offset(0.0F, -3.0F, 9.0F));

		// rightUpperSide and leftUpperSide mirror each other about X: boxes spanning 0..4 and
		// -4..0 with pivots at x -0.5 and 0.5 cover -0.5..3.5 and -3.5..0.5 in headTop space,
		// overlapping by one pixel in the middle.
		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide",
				CubeListBuilder.create().texOffs(20, 48).addBox(0.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-0.5F, -3.0F, -3.0F));

		// A negative CubeDeformation pulls every face inward, so this 3×3×5 box renders as
		// 2.6×2.6×4.6 while its texture mapping stays sized for 3×3×5.
		rightUpperSide.addOrReplaceChild("rightUpperSide_r1",
				CubeListBuilder.create().texOffs(16, 0)
						.addBox(-0.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)),
				PartPose.offsetAndRotation(0.5F, 4.65F, -2.35F, 0.1745F, 0.0F, 0.0F));

		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide",
				CubeListBuilder.create().texOffs(36, 48).addBox(-4.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.5F, -3.0F, -3.0F));

		leftUpperSide.addOrReplaceChild("leftUpperSide_r1",
				CubeListBuilder.create().texOffs(0, 4)
						.addBox(-2.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)),
				PartPose.offsetAndRotation(-0.5F, 4.65F, -2.35F, 0.1745F, 0.0F, 0.0F));

		// Both frontSide boxes are 7×5×4; one is inflated by 0.001 and the other shrunk by 0.1, so
		// where their z ranges meet (-2 to -1.925) their faces do not sit on exactly the same
		// planes.
		headTop.addOrReplaceChild("frontSide",
				CubeListBuilder.create().texOffs(32, 17)
						.addBox(-3.5F, -4.5F, -2.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F)).texOffs(32, 26)
						.addBox(-3.5F, -4.45F, -5.925F, 7.0F, 5.0F, 4.0F, new CubeDeformation(-0.1F)),
				PartPose.offset(0.0F, 0.0F, -1.0F));

		headTop.addOrReplaceChild("eyes",
				CubeListBuilder.create().texOffs(54, 17).addBox(-3.5F, 0.5F, -6.6F, 7.0F, 2.0F, 2.0F, new CubeDeformation(-0.025F)),
				PartPose.offset(0.0F, -3.0F, -0.4F));

		// A texture offset must leave room for the unfolded faces, 2×(width+depth) across and
		// depth+height down; this 1×3×14 box at (32, 0) uses u 32..62 and v 0..17, inside the
		// 128×128 sheet.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw",
				CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, -0.5F, -13.0F, 1.0F, 3.0F, 14.0F, new CubeDeformation(-0.001F)),
				PartPose.offset(0.0F, -6.95F, 0.0F));

		// teeth1 and teeth2 have zero width, so each is a flat 5×16 plane at x 0. teeth2 sits one
		// pixel lower, but its box starts one pixel higher, so both span y -1.5..3.5 relative to
		// chainsaw.
		chainsaw.addOrReplaceChild("teeth1",
				CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -1.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		chainsaw.addOrReplaceChild("teeth2",
				CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -2.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 1.0F, 0.0F));

		// jaw is tilted 0.1833 rad, about 10.5 degrees, around X, and that tilt carries over to
		// its frontSide_r boxes and the whole tounge branch.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw",
				CubeListBuilder.create().texOffs(40, 42).addBox(-3.0F, 0.4681F, -4.3398F, 6.0F, 1.5F, 4.0F, new CubeDeformation(0.0F))
						,
				PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r1",
				CubeListBuilder.create().texOffs(32, 35)
						.addBox(-2.975F, -1.6F, -2.15F, 5.95F, 3.2F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, -0.65F, 1.85F, -0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r2",
				CubeListBuilder.create().texOffs(20, 42)
						.addBox(-2.975F, -1.0F, -2.2F, 5.95F, 2.0F, 4.15F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 0.8704F, 1.5032F, 0.0436F, 0.0F, 0.0F));

		PartDefinition tounge = jaw.addOrReplaceChild("tounge",
				CubeListBuilder.create().texOffs(40, 61)
						.addBox(-1.0F, -0.0084F, -4.0911F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, -0.4F, 4.0F));

		// tounge2 and tounge3 only place pivots and draw nothing; the visible tip comes from
		// tounge4 and tounge5, each stepping further along -Z from its parent (by 3 and then 2
		// pixels).
		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create(),
				PartPose.offset(0.5F, 0.0F, -3.0F));

		tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, -2.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4",
				CubeListBuilder.create().texOffs(0, 64)
						.addBox(-0.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offset(-0.5F, 0.0F, -3.0F));

		tounge4.addOrReplaceChild("tounge5",
				CubeListBuilder.create().texOffs(62, 12)
						.addBox(0.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 0.0F, -2.0F));

		// novo's large Y offset is cancelled by its children: 23 + (-28) puts both boxes 5 pixels
		// above Chainsaw_head. They sit at x 1.9 - 0.4 = 1.5 and 1.9 - 3.4 = -1.5 and are turned
		// ±0.9163 rad, about 52.5 degrees, around Y.
		PartDefinition novo = Chainsaw_head.addOrReplaceChild("novo", CubeListBuilder.create(),
				PartPose.offset(1.9F, 23.0F, 4.7F));

		novo.addOrReplaceChild("rightUpperSide_r2",
				CubeListBuilder.create().texOffs(52, 54).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-0.4F, -28.0F, -3.7F, 0.0F, -0.9163F, 0.0F));

		novo.addOrReplaceChild("leftUpperSide_r2",
				CubeListBuilder.create().texOffs(54, 21).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-3.4F, -28.0F, -3.7F, 0.0F, 0.9163F, 0.0F));

		// novo2 and novo3 share pivot height, depth and X tilt, with X offsets of ±0.0969. jaw_r2
		// and jaw_r3 end up mirrored at x -1.2456 and 1.2456 with Y rotations of ±0.829.
		PartDefinition novo2 = Chainsaw_head.addOrReplaceChild("novo2",
				CubeListBuilder.create().texOffs(20, 62)
						.addBox(-1.0675F, -0.5221F, -1.3903F, 1.95F, 1.5F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r1",
				CubeListBuilder.create().texOffs(0, 42)
						.addBox(-2.5F, -1.362F, -2.4532F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.05F)),
				PartPose.offsetAndRotation(-0.0969F, -1.9896F, 2.9098F, -0.0873F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r2",
				CubeListBuilder.create().texOffs(62, 4)
						.addBox(-1.5032F, -0.5838F, -0.9971F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-1.3425F, 0.0617F, 0.3804F, 0.0F, 0.829F, 0.0F));

		PartDefinition novo3 = Chainsaw_head.addOrReplaceChild("novo3", CubeListBuilder.create(),
				PartPose.offsetAndRotation(-0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo3.addOrReplaceChild("jaw_r3",
				CubeListBuilder.create().texOffs(0, 0)
						.addBox(-1.4968F, -0.5838F, -0.9971F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(1.3425F, 0.0617F, 0.3804F, 0.0F, -0.829F, 0.0F));

		// Uses the same cancelling offset as novo: 23 - 30.5 puts the top of the box 7.5 pixels
		// above Chainsaw_head, and -1.9 + 0.825 starts it at x -1.075.
		Chainsaw_head.addOrReplaceChild("novo4",
				CubeListBuilder.create().texOffs(10, 56).addBox(0.825F, -30.5F, -5.9F, 2.175F, 5.0F, 2.9F, new CubeDeformation(0.0F)),
				PartPose.offset(-1.9F, 23.0F, 4.7F));

		// 128 by 128 is the texture size in pixels against which every texOffs above is laid out.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	/**
	 * Every part keeps its built pose; none of the entity or motion arguments are read.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// static model, no animation
	}

	/**
	 * ModelPart.render draws Head's own cubes and then recurses into its children, so this single
	 * call covers the whole tree with the given light, overlay and color.
	 */
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			int color) {
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
