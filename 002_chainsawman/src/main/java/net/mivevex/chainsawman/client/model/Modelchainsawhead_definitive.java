/*
 * Builds and renders a chained head model as a tree of parts. createBodyLayer defines the tree,
 * with each child posed relative to its parent, on a 128 by 128 texture. The baked root is then
 * passed to the constructor, which looks up and keeps the named parts by walking the same tree.
 * Rendering starts from Head, so every part below it is drawn with it, and setupAnim leaves all
 * poses as built.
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

public class Modelchainsawhead_definitive<T extends Entity> extends EntityModel<T> {
	/**
	 * Key under which this layer definition is registered and baked; the namespace, path and layer
	 * name must match that registration for the constructor to receive this tree.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawhead_definitive"), "main");
	/**
	 * Public so callers can pose individual parts; the parts whose names end in _r1 to _r5 have no
	 * field and move only with their parents.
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
	 * Each lookup string must equal a name given in createBodyLayer, and each lookup is made on
	 * the same parent used there; tounge4, for example, hangs from tounge and not from tounge2.
	 */
	public Modelchainsawhead_definitive(ModelPart root) {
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

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Head, Chainsaw_head, headTop, jaw, novo, novo2 and novo3 hold no cubes and act only as
		// pivots; Head at (0.5, -0.225, 0.7) plus Chainsaw_head at (0.05, -0.85, -4.75) plus
		// headTop at (0, -2, 9) puts the headTop origin at (0.55, -3.075, 4.95).
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.5F, -0.225F, 0.7F));

		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(), PartPose.offset(0.05F, -0.85F, -4.75F));

		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -2.0F, 9.0F));

		// Box UVs take 2*(depth+width) by depth+height pixels, so this 4x5x4 box fills u 20 to 36
		// and v 48 to 57; leftUpperSide starts at u 36 and sits right beside it.
		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(20, 48).addBox(0.0F, -2.25F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, -3.0F, -3.0F));

		// A deformation of -0.2 pulls each face inward by 0.2, so this 3x3x5 box draws as
		// 2.6x2.6x4.6; the rotation is in radians about the x axis.
		PartDefinition rightUpperSide_r1 = rightUpperSide.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create().texOffs(16, 0).addBox(-0.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.5F, 3.9F, -2.35F, 0.1745F, 0.0F, 0.0F));

		// Mirrors rightUpperSide across x: the box runs from -4 to 0 instead of 0 to 4, and the
		// offset is +0.5 instead of -0.5.
		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(36, 48).addBox(-4.0F, -2.25F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, -3.0F, -3.0F));

		PartDefinition leftUpperSide_r1 = leftUpperSide.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create().texOffs(0, 4).addBox(-2.5F, -2.0F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(-0.5F, 3.9F, -2.35F, 0.1745F, 0.0F, 0.0F));

		// The first two boxes share a 7x5 face size; the first is inflated by 0.001 and the second
		// shrunk by 0.1, so they draw at slightly different sizes.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(32, 17).addBox(-3.5F, -4.5F, -3.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F))
		.texOffs(32, 26).addBox(-3.5F, -4.45F, -5.925F, 7.0F, 5.0F, 4.0F, new CubeDeformation(-0.1F))
		.texOffs(32, 57).addBox(-0.5F, -4.0F, -0.1F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.75F, -1.0F));

		// Tilted by -0.3491 radians about x, the opposite sign to the upper side pieces, and
		// inflated by 0.01 so it sits just outside its neighbours.
		PartDefinition frontSide_r1 = frontSide.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(52, 48).addBox(-4.0F, -5.1F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.01F)), PartPose.offsetAndRotation(0.5F, -2.4F, -1.5F, -0.3491F, 0.0F, 0.0F));

		PartDefinition eyes = headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(54, 17).addBox(-3.5F, 0.5F, -6.6F, 7.0F, 2.0F, 2.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.75F, -0.4F));

		// The box spans z -13 to 1 and is shrunk by 0.001, so it stays just inside the teeth
		// planes around it.
		PartDefinition chainsaw = Chainsaw_head.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, -0.5F, -13.0F, 1.0F, 3.0F, 14.0F, new CubeDeformation(-0.001F)), PartPose.offset(0.0F, -6.7F, 1.0F));

		// A zero-width box draws as a flat plane; its UV area is 2*(16+0) by 16+5, which is 32 by
		// 21, so teeth2 begins at v 21 right below it.
		PartDefinition teeth1 = chainsaw.addOrReplaceChild("teeth1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -1.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// The y offset of 1 combined with a box from -2.5 to 2.5 gives y -1.5 to 3.5, exactly the
		// range of teeth1, so both planes overlap in place and differ only in texture rows.
		PartDefinition teeth2 = chainsaw.addOrReplaceChild("teeth2", CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -2.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 0.0F));

		// All jaw children rotate with it about x by 0.1833 radians, so turning this one part
		// opens or shuts the whole lower jaw.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.1833F, 0.0F, 0.0F));

		// frontSide_r2, r3 and r4 are the same 5.95x2.2x4 box at texture (32, 35), stacked at
		// different offsets, so all three show the same texture area.
		PartDefinition frontSide_r2 = jaw.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -0.6F, -2.15F, 5.95F, 2.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.8014F, 1.3557F, -0.1745F, 0.0F, 0.0F));

		PartDefinition frontSide_r3 = jaw.addOrReplaceChild("frontSide_r3", CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -1.6F, -2.15F, 5.95F, 2.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.9F, 0.85F, -0.1745F, 0.0F, 0.0F));

		PartDefinition frontSide_r4 = jaw.addOrReplaceChild("frontSide_r4", CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -1.6F, -2.15F, 5.95F, 2.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.8F, 0.7F, -0.1745F, 0.0F, 0.0F));

		PartDefinition jaw_r1 = jaw.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(40, 42).addBox(-3.0F, -0.4038F, -2.2574F, 6.0F, 1.3F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0719F, -2.0824F, -0.1309F, 0.0F, 0.0F));

		// tounge branches into two chains, tounge2 then tounge3 and tounge4 then tounge5, each
		// step moved -3 then -2 in z from its parent.
		PartDefinition tounge = jaw.addOrReplaceChild("tounge", CubeListBuilder.create().texOffs(40, 61).addBox(-1.0F, -0.0084F, -5.0911F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.4F, 4.0F));

		// tounge2 and tounge4 sit at x +0.5 and -0.5 with boxes shifted the opposite way, so the
		// two chains lie side by side.
		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create().texOffs(58, 62).addBox(-1.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, 0.0F, -3.0F));

		PartDefinition tounge3 = tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create().texOffs(62, 8).addBox(-1.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4", CubeListBuilder.create().texOffs(0, 64).addBox(-0.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, 0.0F, -3.0F));

		PartDefinition tounge5 = tounge4.addOrReplaceChild("tounge5", CubeListBuilder.create().texOffs(62, 12).addBox(0.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		// The large y offset of 23.25 cancels against the child offsets of -28, giving a net -4.75
		// in y relative to Chainsaw_head.
		PartDefinition novo = Chainsaw_head.addOrReplaceChild("novo", CubeListBuilder.create(), PartPose.offset(1.9F, 23.25F, 4.7F));

		// The two pieces under novo share one box and differ in x offset, -0.4 versus -3.4, and in
		// y rotation, -0.9163 versus +0.9163, so they are mirrored about the y axis.
		PartDefinition rightUpperSide_r2 = novo.addOrReplaceChild("rightUpperSide_r2", CubeListBuilder.create().texOffs(52, 54).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4F, -28.0F, -3.7F, 0.0F, -0.9163F, 0.0F));

		PartDefinition leftUpperSide_r2 = novo.addOrReplaceChild("leftUpperSide_r2", CubeListBuilder.create().texOffs(54, 21).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.4F, -28.0F, -3.7F, 0.0F, 0.9163F, 0.0F));

		// novo2 and novo3 sit at x +0.0969 and -0.0969 with equal x rotation, and their children
		// cancel that x shift, so both groups pivot at the same point.
		PartDefinition novo2 = Chainsaw_head.addOrReplaceChild("novo2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		PartDefinition jaw_r2 = novo2.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(0, 42).addBox(-2.5F, -1.362F, -2.4532F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-0.0969F, -1.2896F, 2.9098F, -0.1745F, 0.0F, 0.0F));

		// jaw_r3 and jaw_r5 in novo3 have matching boxes mirrored in x, with y and z rotations of
		// opposite sign, so one faces left and the other right.
		PartDefinition jaw_r3 = novo2.addOrReplaceChild("jaw_r3", CubeListBuilder.create().texOffs(62, 4).addBox(-0.3579F, -0.4748F, -3.736F, 3.0F, 1.3F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0969F, 0.1527F, 3.0752F, -0.1925F, 0.8197F, -0.1415F));

		PartDefinition jaw_r4 = novo2.addOrReplaceChild("jaw_r4", CubeListBuilder.create().texOffs(20, 62).addBox(-0.9706F, -0.4748F, -4.4654F, 1.95F, 1.3F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.0969F, 0.1527F, 3.0752F, -0.1309F, 0.0F, 0.0F));

		PartDefinition novo3 = Chainsaw_head.addOrReplaceChild("novo3", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		PartDefinition jaw_r5 = novo3.addOrReplaceChild("jaw_r5", CubeListBuilder.create().texOffs(0, 0).addBox(-2.6421F, -0.4748F, -3.736F, 3.0F, 1.3F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0969F, 0.1527F, 3.0752F, -0.1925F, -0.8197F, 0.1415F));

		// Like novo, it is offset 23.25 in y, and its box starts at y -30.5, so the box top lies
		// at -7.25 relative to Chainsaw_head; its x offset of -1.9 is the negative of novo's.
		PartDefinition novo4 = Chainsaw_head.addOrReplaceChild("novo4", CubeListBuilder.create().texOffs(10, 56).addBox(0.825F, -30.5F, -5.9F, 2.175F, 5.0F, 2.9F, new CubeDeformation(0.0F)), PartPose.offset(-1.9F, 23.25F, 4.7F));
        
		// The 128 by 128 size is the texture grid that every texOffs coordinate above refers to.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}
    /**
     * Drawing Head also draws every descendant, because each part in the tree hangs below it; rgb
     * is passed on unchanged as the colour.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,int rgb) {
        Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
    }
    
	/**
	 * Nothing is reset or animated here, so each part keeps its built pose or whatever a caller
	 * last set on its public fields.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

}
