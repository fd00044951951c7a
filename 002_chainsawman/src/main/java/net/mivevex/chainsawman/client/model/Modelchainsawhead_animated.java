/*
 * Builds a static Minecraft entity model of a chainsaw head. createBodyLayer describes a tree of
 * named parts: each has boxes, a texture offset and a pose relative to its parent, all on a
 * 128x128 texture. The constructor then takes a root ModelPart baked from that definition and
 * walks the same names, so every lookup path must match the tree built below. Rendering draws the
 * tree from its top part, and setupAnim leaves every pose as built, so the head only moves if
 * other code changes the exposed parts.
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
 * Accepts any Entity type, but no method reads the entity, so every entity using it gets the same
 * geometry and pose.
 */
public class Modelchainsawhead_animated<T extends Entity> extends EntityModel<T> 
{

	// Make sure the model location is correct: your modid, the name of the entity, and "main".
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelchainsawhead_animated"), "main");
	/**
	 * Top of the part tree; rendering this part draws every other part under it.
	 */
	public final ModelPart Head;
	public final ModelPart animatedHead;
    	/**
    	 * Each field is a final reference to a baked part; the reference cannot be reassigned, but
    	 * the part's pose fields can still be changed through it.
    	 */
    	public final ModelPart headTop;
    		public final ModelPart rightUpperSide;
    		public final ModelPart leftUpperSide;
    		public final ModelPart frontSide;
    		public final ModelPart eyes;
    	public final ModelPart chainsaw;
    		public final ModelPart teeth1;
    		public final ModelPart teeth2;
    	/**
    	 * Carries no boxes itself, only the rotated child jaw_r1, which has no field and is
    	 * reached only when the tree is rendered.
    	 */
    	public final ModelPart novo2;
    	public final ModelPart jaw;
    		public final ModelPart tounge;
    			public final ModelPart tounge2;
    				public final ModelPart tounge3;
    			public final ModelPart tounge4;
    				public final ModelPart tounge5;
    	/**
    	 * Its y offset of 23 is cancelled by its children's y offset of -28, placing those cubes
    	 * at y -5 relative to animatedHead.
    	 */
    	public final ModelPart novo;
    	public final ModelPart jaw_anim;
    	public final ModelPart novo4;

	public Modelchainsawhead_animated(ModelPart root) 
	{

		// Each lookup follows the same parent and child path used in createBodyLayer, so renaming
		// or moving a part there means changing the matching call here.
		this.Head = root.getChild("Head");
		this.animatedHead = this.Head.getChild("animatedHead");
		this.headTop = this.animatedHead.getChild("headTop");
		this.rightUpperSide = this.headTop.getChild("rightUpperSide");
		this.leftUpperSide = this.headTop.getChild("leftUpperSide");
		this.frontSide = this.headTop.getChild("frontSide");
		this.eyes = this.headTop.getChild("eyes");
		this.chainsaw = this.animatedHead.getChild("chainsaw");
		this.teeth1 = this.chainsaw.getChild("teeth1");
		this.teeth2 = this.chainsaw.getChild("teeth2");
		this.novo2 = this.animatedHead.getChild("novo2");
		this.jaw = this.animatedHead.getChild("jaw");
		this.tounge = this.jaw.getChild("tounge");
		this.tounge2 = this.tounge.getChild("tounge2");
		this.tounge3 = this.tounge2.getChild("tounge3");
		// tounge4 hangs from tounge, not tounge2, giving two side-by-side tongue branches at x
		// offsets 0.5 and -0.5.
		this.tounge4 = this.tounge.getChild("tounge4");
		this.tounge5 = this.tounge4.getChild("tounge5");
		this.novo = this.animatedHead.getChild("novo");
		this.jaw_anim = this.animatedHead.getChild("jaw_anim");
		this.novo4 = this.animatedHead.getChild("novo4");
	}

	public static LayerDefinition createBodyLayer() 
	{
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Offsets add down the tree. For example, headTop ends up at x 0.5, y -0.225 - 0.35 - 3.0
		// = -3.575 and z 0.7 - 5.75 + 9.0 = 3.95 in root space.
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.5F, -0.225F, 0.7F));

		PartDefinition animatedHead = Head.addOrReplaceChild("animatedHead", CubeListBuilder.create(), PartPose.offset(0.0F, -0.35F, -5.75F));

		PartDefinition headTop = animatedHead.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 9.0F));

		// addBox takes the corner x, y, z and then width, height and depth; texOffs picks the
		// top-left texture pixel that the box's faces unwrap from.
		headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(20, 48).addBox(0.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, -3.0F, -3.0F));

		headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(36, 48).addBox(-4.0F, -1.5F, -4.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, -3.0F, -3.0F));

		// Positive CubeDeformation grows the box on every side and negative shrinks it. The second
		// box spans z -5.925 to -1.925 and overlaps the first, which spans -2 to 2, by 0.075.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(32, 17).addBox(-3.5F, -4.5F, -2.0F, 7.0F, 5.0F, 4.0F, new CubeDeformation(0.001F))
		.texOffs(32, 26).addBox(-3.5F, -4.45F, -5.925F, 7.0F, 5.0F, 4.0F, new CubeDeformation(-0.1F))
		.texOffs(32, 57).addBox(-0.5F, -4.0F, 0.9F, 1.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -1.0F));

		// Rotations are in radians, applied around the pose offset; -0.3491 rad tilts this plate
		// about 20 degrees around x.
		frontSide.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(52, 48).addBox(-4.0F, -5.1F, -0.5F, 7.0F, 5.0F, 1.0F, new CubeDeformation(0.01F)), PartPose.offsetAndRotation(0.5F, -2.4F, -0.5F, -0.3491F, 0.0F, 0.0F));

		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(54, 17).addBox(-3.5F, 0.5F, -6.6F, 7.0F, 2.0F, 2.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.0F, -0.4F));

		PartDefinition chainsaw = animatedHead.addOrReplaceChild("chainsaw", CubeListBuilder.create().texOffs(32, 0).addBox(-0.5F, -0.5F, -13.0F, 1.0F, 3.0F, 14.0F, new CubeDeformation(-0.001F)), PartPose.offset(0.0F, -6.95F, 1.0F));

		// A box with zero width is a flat plane. It spans z -14 to 2, one unit past each end of
		// the chainsaw bar, which spans -13 to 1.
		chainsaw.addOrReplaceChild("teeth1", CubeListBuilder.create().texOffs(0, 0).addBox(0.0F, -1.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// The y offset of 1 combines with the box corner at -2.5, so this plane covers y -1.5 to
		// 3.5 in chainsaw space, the same span as teeth1, but it samples the texture from row 21.
		chainsaw.addOrReplaceChild("teeth2", CubeListBuilder.create().texOffs(0, 21).addBox(0.0F, -2.5F, -14.0F, 0.0F, 5.0F, 16.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 0.0F));

		PartDefinition novo2 = animatedHead.addOrReplaceChild("novo2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0969F, 0.55F, 1.1125F, 0.2182F, 0.0F, 0.0F));

		novo2.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(0, 42).addBox(-2.5F, -1.362F, -2.4532F, 5.0F, 3.0F, 5.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-0.0969F, -1.7896F, 2.9098F, -0.1745F, 0.0F, 0.0F));

		PartDefinition jaw = animatedHead.addOrReplaceChild("jaw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.1833F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r2", CubeListBuilder.create().texOffs(32, 35).addBox(-2.975F, -1.6F, -2.15F, 5.95F, 3.2F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.85F, 1.85F, -0.1745F, 0.0F, 0.0F));

		jaw.addOrReplaceChild("frontSide_r3", CubeListBuilder.create().texOffs(20, 42).addBox(-2.975F, -1.045F, 1.391F, 5.95F, 2.0F, 4.15F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 1.0719F, -2.0824F, -0.0873F, 0.0F, 0.0F));

		PartDefinition tounge = jaw.addOrReplaceChild("tounge", CubeListBuilder.create().texOffs(40, 61).addBox(-1.0F, -0.0084F, -4.0911F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.4F, 4.0F));

		PartDefinition tounge2 = tounge.addOrReplaceChild("tounge2", CubeListBuilder.create().texOffs(58, 62).addBox(-1.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, 0.0F, -3.0F));

		tounge2.addOrReplaceChild("tounge3", CubeListBuilder.create().texOffs(62, 8).addBox(-1.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		PartDefinition tounge4 = tounge.addOrReplaceChild("tounge4", CubeListBuilder.create().texOffs(0, 64).addBox(-0.5F, -0.0084F, -2.0911F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, 0.0F, -3.0F));

		tounge4.addOrReplaceChild("tounge5", CubeListBuilder.create().texOffs(62, 12).addBox(0.0F, -0.0084F, -3.0911F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		// Like novo4, this part carries the offset 1.9 or -1.9, 23, 4.7, and its children cancel
		// most of it with their own offsets.
		PartDefinition novo = animatedHead.addOrReplaceChild("novo", CubeListBuilder.create(), PartPose.offset(1.9F, 23.0F, 4.7F));

		// This piece and the next one share a y offset and size, and have opposite yaws of plus
		// and minus 0.9163 rad, so they form a mirrored pair.
		novo.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create().texOffs(52, 54).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4F, -28.0F, -3.7F, 0.0F, -0.9163F, 0.0F));

		novo.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create().texOffs(54, 21).addBox(-2.0F, -2.5F, -1.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.4F, -28.0F, -3.7F, 0.0F, 0.9163F, 0.0F));

		PartDefinition jaw_anim = animatedHead.addOrReplaceChild("jaw_anim", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 0.2831F, 4.408F, 0.2182F, 0.0F, 0.0F));

		jaw_anim.addOrReplaceChild("rightUpperSide_r2", CubeListBuilder.create().texOffs(16, 0).addBox(-0.5F, -1.5F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F))
		.texOffs(0, 4).addBox(-2.5F, -1.5F, -2.5F, 3.0F, 3.0F, 5.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.0F, -1.5225F, -0.3666F, -0.2618F, 0.0F, 0.0F));

		// jaw_r2 and jaw_r4 mirror each other. Their y and z rotations flip sign and their x
		// corners differ by the 3-unit box width, so they form the left and right jaw pieces.
		jaw_anim.addOrReplaceChild("jaw_r2", CubeListBuilder.create().texOffs(0, 0).addBox(-2.6421F, -0.6748F, -3.736F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.1925F, -0.8197F, 0.1415F));

		jaw_anim.addOrReplaceChild("jaw_r3", CubeListBuilder.create().texOffs(20, 62).addBox(-0.9706F, -0.6748F, -4.4654F, 1.95F, 1.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.1309F, 0.0F, 0.0F));

		jaw_anim.addOrReplaceChild("jaw_r4", CubeListBuilder.create().texOffs(62, 4).addBox(-0.3579F, -0.6748F, -3.736F, 3.0F, 1.5F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.1925F, 0.8197F, -0.1415F));

		jaw_anim.addOrReplaceChild("jaw_r5", CubeListBuilder.create().texOffs(40, 42).addBox(-3.0F, -0.6038F, -2.2574F, 6.0F, 1.5F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.0308F, -0.0201F, -0.1571F, 0.0F, 0.0F));

		// With the y offset of 23, the box from -30.5 to -25.5 sits at y -7.5 to -2.5 relative to
		// animatedHead.
		animatedHead.addOrReplaceChild("novo4", CubeListBuilder.create().texOffs(10, 56).addBox(0.825F, -30.5F, -5.9F, 2.175F, 5.0F, 2.9F, new CubeDeformation(0.0F)), PartPose.offset(-1.9F, 23.0F, 4.7F));

		// Texture coordinates from texOffs are measured against this 128 by 128 size, so each
		// box's unwrapped faces must fit inside it.
		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) 
	{
		// Draws the Head part and, through it, every child with its stored pose, passing light,
		// overlay and color through unchanged.
		Head.render(poseStack, buffer, packedLight, packedOverlay, color);
	}

	/**
	 * Empty, so calling it each frame changes nothing and all parts keep the poses built in
	 * createBodyLayer or set from outside.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) 
	{
		
	}
}
