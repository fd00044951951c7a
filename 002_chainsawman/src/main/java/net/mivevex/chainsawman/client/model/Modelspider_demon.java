/*
 * Builds and draws an eight-legged creature model from box parts on a 64 by 64 texture.
 * createBodyLayer describes eleven parts hung directly off the root. The constructor fetches each
 * part from the baked root by the same name. renderToBuffer then draws them with the caller's pose
 * stack, light, overlay and color. setupAnim changes no pose, so every part keeps the offset and
 * rotation set in createBodyLayer.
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

// Spider demon: a spider body with a human head; keyframes move the legs. Plain boxes: the original geometry is not in the sources.
public class Modelspider_demon<T extends Entity> extends EntityModel<T> {
	/**
	 * Pairs the id chainsawman:modelspider_demon with the layer name main. The root given to the
	 * constructor has to be built from createBodyLayer, because getChild fails on any name the
	 * root lacks.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelspider_demon"), "main");
	public final ModelPart head;
	public final ModelPart neck;
	public final ModelPart abdomen;
	public final ModelPart rightLeg1;
	public final ModelPart leftLeg1;
	public final ModelPart rightLeg2;
	public final ModelPart leftLeg2;
	public final ModelPart rightLeg3;
	public final ModelPart leftLeg3;
	public final ModelPart rightLeg4;
	public final ModelPart leftLeg4;

	/**
	 * Each lookup string must match a name in createBodyLayer exactly. Renaming a part there
	 * without renaming it here breaks construction.
	 */
	public Modelspider_demon(ModelPart root) {
		this.head = root.getChild("head");
		this.neck = root.getChild("neck");
		this.abdomen = root.getChild("abdomen");
		this.rightLeg1 = root.getChild("rightLeg1");
		this.leftLeg1 = root.getChild("leftLeg1");
		this.rightLeg2 = root.getChild("rightLeg2");
		this.leftLeg2 = root.getChild("leftLeg2");
		this.rightLeg3 = root.getChild("rightLeg3");
		this.leftLeg3 = root.getChild("leftLeg3");
		this.rightLeg4 = root.getChild("rightLeg4");
		this.leftLeg4 = root.getChild("leftLeg4");
	}

	/**
	 * Units are model pixels with y growing downward. addBox takes the minimum corner followed by
	 * width, height and depth, and PartPose sets the pivot the box is placed from. The body lies
	 * along z: the head spans z -11 to -3 (offset -3 plus box -8..0), the neck -3 to 3 and the
	 * abdomen 3 to 15. All three are centred on y 15.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		partdefinition.addOrReplaceChild("head", CubeListBuilder.create().texOffs(32, 4).addBox(-4.0F, -4.0F, -8.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 15.0F, -3.0F));
		partdefinition.addOrReplaceChild("neck", CubeListBuilder.create().texOffs(0, 0).addBox(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 15.0F, 0.0F));
		partdefinition.addOrReplaceChild("abdomen", CubeListBuilder.create().texOffs(0, 12).addBox(-5.0F, -4.0F, -6.0F, 10.0F, 8.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 15.0F, 9.0F));
		// A right leg's box runs from x -15 to 1, so from its pivot at x -4 it reaches out toward
		// negative x. The z rotation of -0.6 radians, about 34 degrees, tilts it out of the
		// horizontal. Left legs mirror this with a box from -1 to 15 and opposite rotation signs.
		partdefinition.addOrReplaceChild("rightLeg1", CubeListBuilder.create().texOffs(18, 0).addBox(-15.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.0F, 15.0F, 1.0F, 0.0F, 0.3927F, -0.6F));
		partdefinition.addOrReplaceChild("leftLeg1", CubeListBuilder.create().texOffs(18, 0).addBox(-1.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, 15.0F, 1.0F, 0.0F, -0.3927F, 0.6F));
		// The y rotations fan the pairs out. The first pair turns by 0.3927 radians (about 22.5
		// degrees), the second not at all, the third by the first pair's angle reversed, and the
		// fourth by 0.7854 (about 45 degrees) reversed. Meanwhile the pivots step from z 1 down to
		// -2.
		partdefinition.addOrReplaceChild("rightLeg2", CubeListBuilder.create().texOffs(18, 0).addBox(-15.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.0F, 15.0F, 0.0F, 0.0F, 0.0F, -0.6F));
		partdefinition.addOrReplaceChild("leftLeg2", CubeListBuilder.create().texOffs(18, 0).addBox(-1.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, 15.0F, 0.0F, 0.0F, -0.0F, 0.6F));
		partdefinition.addOrReplaceChild("rightLeg3", CubeListBuilder.create().texOffs(18, 0).addBox(-15.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.0F, 15.0F, -1.0F, 0.0F, -0.3927F, -0.6F));
		partdefinition.addOrReplaceChild("leftLeg3", CubeListBuilder.create().texOffs(18, 0).addBox(-1.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, 15.0F, -1.0F, 0.0F, 0.3927F, 0.6F));
		partdefinition.addOrReplaceChild("rightLeg4", CubeListBuilder.create().texOffs(18, 0).addBox(-15.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-4.0F, 15.0F, -2.0F, 0.0F, -0.7854F, -0.6F));
		// All eight legs use texOffs(18, 0), so they read the same 36 by 4 pixel strip: 2 times
		// (depth 2 plus width 16) wide, depth 2 plus height 2 tall.
		partdefinition.addOrReplaceChild("leftLeg4", CubeListBuilder.create().texOffs(18, 0).addBox(-1.0F, -1.0F, -1.0F, 16.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, 15.0F, -2.0F, 0.0F, 0.7854F, 0.6F));

		// The 64 by 64 size is the texture area that every texOffs value and box size above is
		// mapped onto.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * No rotations are written here, so any per-frame movement would have to be set on the part
	 * fields in this method.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Draws each of the eleven root-level parts once. None of them has children, so nothing is
	 * drawn twice.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		neck.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		abdomen.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		rightLeg1.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		leftLeg1.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		rightLeg2.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		leftLeg2.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		rightLeg3.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		leftLeg3.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		rightLeg4.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		leftLeg4.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
