/*
 * Builds a static head model out of nested cubes. createBodyLayer defines the part tree and its
 * 64x64 texture layout, and the constructor walks the baked root by the same child names to keep a
 * reference to each named part. Every other part is a descendant of Head, so rendering Head draws
 * the whole tree, with each child posed relative to its parent. setupAnim changes nothing, so the
 * model never moves by itself.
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

public class Modelwardenhead<T extends Entity> extends EntityModel<T> {
	/**
	 * Identifies this model's layer by namespace, path and the layer name "main"; a root baked
	 * from createBodyLayer is looked up under this key.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelwardenhead"), "main");
	public final ModelPart Head;
	public final ModelPart Chainsaw_head;
	public final ModelPart headTop;
	public final ModelPart rightUpperSide;
	public final ModelPart leftUpperSide;
	public final ModelPart frontSide;
	public final ModelPart eyes;
	public final ModelPart jaw;
	public final ModelPart Horns;
	/**
	 * Each name must match a name given in createBodyLayer, and each lookup starts from the parent
	 * that part was added to. A name that is not found makes ModelPart.getChild throw, so
	 * construction fails.
	 */
	public Modelwardenhead(ModelPart root) {
		this.Head = root.getChild("Head");
		this.Chainsaw_head = this.Head.getChild("Chainsaw_head");
		this.headTop = this.Chainsaw_head.getChild("headTop");
		this.rightUpperSide = this.headTop.getChild("rightUpperSide");
		this.leftUpperSide = this.headTop.getChild("leftUpperSide");
		this.frontSide = this.headTop.getChild("frontSide");
		this.eyes = this.headTop.getChild("eyes");
		this.jaw = this.Chainsaw_head.getChild("jaw");
		this.Horns = this.Head.getChild("Horns");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// An 8x8x8 cube spanning x -4..4, y -8..0 and z -4..4, at the model origin; its texture
		// starts at (32, 48).
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(32, 48).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Has no cubes of its own and only serves as a pivot that moves its children 7 units
		// toward negative z.
		PartDefinition Chainsaw_head = Head.addOrReplaceChild("Chainsaw_head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, -7.0F));

		// Offsets are added down the tree, so headTop's pivot sits at y -2, z -7 + 9 = 2 relative
		// to Head.
		PartDefinition headTop = Chainsaw_head.addOrReplaceChild("headTop", CubeListBuilder.create(), PartPose.offset(0.0F, -2.0F, 9.0F));

		// Mirrors leftUpperSide. This box spans x 0..4 from a pivot at -0.5, giving -0.5..3.5, and
		// the left one spans -4..0 from 0.5, giving -3.5..0.5.
		PartDefinition rightUpperSide = headTop.addOrReplaceChild("rightUpperSide", CubeListBuilder.create().texOffs(32, 11).addBox(0.0F, -2.0F, -6.0F, 4.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(-0.5F, -3.0F, -3.0F));

		// The 0.2182 rad tilt about x is on a separate child, so the parent's own cube stays
		// unrotated.
		rightUpperSide.addOrReplaceChild("rightUpperSide_r1", CubeListBuilder.create().texOffs(46, 40).addBox(-0.5F, -1.7593F, -2.4879F, 3.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.5F, 4.4365F, -2.3151F, 0.2182F, 0.0F, 0.0F));

		PartDefinition leftUpperSide = headTop.addOrReplaceChild("leftUpperSide", CubeListBuilder.create().texOffs(32, 22).addBox(-4.0F, -2.0F, -6.0F, 4.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.5F, -3.0F, -3.0F));

		leftUpperSide.addOrReplaceChild("leftUpperSide_r1", CubeListBuilder.create().texOffs(20, 47).addBox(-2.5F, -1.7593F, -2.4879F, 3.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.5F, 4.4365F, -2.3151F, 0.2182F, 0.0F, 0.0F));

		// A positive CubeDeformation grows a cube on every side and a negative one shrinks it,
		// without changing its texture mapping.
		PartDefinition frontSide = headTop.addOrReplaceChild("frontSide", CubeListBuilder.create().texOffs(32, 0).addBox(-3.5F, -5.0F, -2.0F, 7.0F, 7.0F, 4.0F, new CubeDeformation(0.001F))
		.texOffs(0, 32).addBox(-3.5F, -4.95F, -7.925F, 7.0F, 4.0F, 6.0F, new CubeDeformation(-0.1F)), PartPose.offset(0.0F, 0.0F, -1.0F));

		// Tilted 0.3927 rad, about 22.5 degrees, about x, relative to frontSide.
		frontSide.addOrReplaceChild("frontSide_r1", CubeListBuilder.create().texOffs(1, 32).addBox(-2.5F, -2.5F, -2.75F, 5.0F, 4.5F, 5.1F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.0F, 0.05F, -4.275F, 0.3927F, 0.0F, 0.0F));

		// Its PartDefinition is not kept here, but the constructor still finds this part by the
		// name "eyes".
		headTop.addOrReplaceChild("eyes", CubeListBuilder.create().texOffs(0, 43).addBox(-3.5F, 0.0F, -7.6F, 7.0F, 2.0F, 3.0F, new CubeDeformation(-0.025F)), PartPose.offset(0.0F, -3.0F, -0.4F));

		// Hangs from Chainsaw_head rather than headTop, so it is positioned separately from the
		// upper parts. Its pivot lands at z -7 + 6 = -1 relative to Head.
		PartDefinition jaw = Chainsaw_head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(26, 40).addBox(-2.5F, -3.5472F, -5.0657F, 5.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.4F, 6.0F, 0.2618F, 0.0F, 0.0F));

		// Both rotations are about x only, so they add: 0.2618 - 0.0436 = 0.2182 rad. That is the
		// same tilt as the upper side pieces.
		jaw.addOrReplaceChild("jaw_r1", CubeListBuilder.create().texOffs(24, 31).addBox(-3.0F, -0.2407F, -3.3871F, 6.0F, 2.0F, 6.75F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.2088F, -2.4527F, -0.0436F, 0.0F, 0.0F));

		// Two flat 7x16 planes, each with depth 0. With the pivot at (-1, 32), they land at x
		// 3..10 and -10..-3 and y -19..-3 relative to Head, symmetric about x = 0.
		Head.addOrReplaceChild("Horns", CubeListBuilder.create().texOffs(0, 0).addBox(4.0F, -51.0F, -1.0F, 7.0F, 16.0F, 0.0F, new CubeDeformation(0.0F))
		.texOffs(9, 16).addBox(-9.0F, -51.0F, -1.0F, 7.0F, 16.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.0F, 32.0F, 0.0F));
		// Every texOffs coordinate above indexes into this 64x64 texture.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Parts keep their baked poses; any movement must come from the pose stack the caller passes
	 * in.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Static model, nothing to animate
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Only Head is drawn, and its children render through it. The packed colour is passed to
		// every part unchanged.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}

}
