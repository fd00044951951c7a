/*
 * Builds and draws a pair of arm meshes on a 64×64 texture. createBodyLayer defines three parts at
 * the root, the baked root goes to the constructor, which looks them up by the same names, and
 * renderToBuffer draws each in turn. Body holds no cubes and has a zero offset, so it adds nothing
 * visible. setupAnim leaves every part at its built pose.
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

public class Modelflamethrowhybrid_arms<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("chainsawman", "modelflamethrowhybrid_arms"), "main");
	public final ModelPart LeftArm;
	public final ModelPart RightArm;
	public final ModelPart Body;

	/**
	 * Child names must match those in createBodyLayer exactly, since ModelPart.getChild throws
	 * when a name is absent.
	 */
	public Modelflamethrowhybrid_arms(ModelPart root) {
		this.LeftArm = root.getChild("LeftArm");
		this.RightArm = root.getChild("RightArm");
		this.Body = root.getChild("Body");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The first box is 4×8×6 and is inflated by 0.25 on every side, so it renders as
		// 4.5×8.5×6.5. The 2×11×2 box runs from y 9.25 to 20.25, which reaches y 22.25 in model
		// space once the pivot's y of 2 is added.
		partdefinition.addOrReplaceChild("LeftArm",
				CubeListBuilder.create().texOffs(0, 14).addBox(-1.0F, 2.0F, -3.0F, 4.0F, 8.0F, 6.0F, new CubeDeformation(0.25F))
						.texOffs(32, 20).addBox(-1.0F, 9.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(32, 22)
						.addBox(2.0F, 9.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(28, 28)
						.addBox(-1.0F, 5.0F, 3.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(32, 24)
						.addBox(-1.0F, 8.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.15F)).texOffs(32, 26)
						.addBox(2.0F, 8.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.15F)).texOffs(8, 30)
						.addBox(2.0F, 5.0F, 3.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(20, 13)
						.addBox(0.0F, 9.25F, -2.25F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(0, 28)
						.addBox(0.0F, 9.5F, -0.425F, 2.0F, 6.0F, 2.0F, new CubeDeformation(-0.1F)).texOffs(28, 17)
						.addBox(0.0F, 10.25F, 1.475F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(8, 28)
						.addBox(-1.0F, 10.25F, 3.475F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(28, 8)
						.addBox(0.0F, 15.25F, -0.175F, 2.0F, 5.0F, 1.0F, new CubeDeformation(-0.1F)),
				PartPose.offset(5.0F, 2.0F, 0.0F));

		// RightArm mirrors LeftArm across X: both hold twelve boxes, and each box's X range is
		// negated, e.g. -3..1 here against -1..3 on LeftArm. With pivots at x -5 and 5, the first
		// boxes land at x -8..-4 and 4..8.
		partdefinition.addOrReplaceChild("RightArm",
				CubeListBuilder.create().texOffs(0, 0).addBox(-3.0F, 2.0F, -3.0F, 4.0F, 8.0F, 6.0F, new CubeDeformation(0.25F))
						.texOffs(12, 30).addBox(0.0F, 9.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(16, 30)
						.addBox(-3.0F, 9.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(28, 24)
						.addBox(0.0F, 5.0F, 3.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(12, 32)
						.addBox(0.0F, 8.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.15F)).texOffs(16, 32)
						.addBox(-3.0F, 8.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.15F)).texOffs(28, 20)
						.addBox(-3.0F, 5.0F, 3.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.25F)).texOffs(20, 0)
						.addBox(-2.0F, 9.25F, -2.25F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(20, 26)
						.addBox(-2.0F, 9.5F, -0.425F, 2.0F, 6.0F, 2.0F, new CubeDeformation(-0.1F)).texOffs(28, 14)
						.addBox(-2.0F, 10.25F, 1.475F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(28, 6)
						.addBox(-3.0F, 10.25F, 3.475F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(28, 0)
						.addBox(-2.0F, 15.25F, -0.175F, 2.0F, 5.0F, 1.0F, new CubeDeformation(-0.1F)),
				PartPose.offset(-5.0F, 2.0F, 0.0F));

		// Body is an empty pivot at the origin; the arms are its siblings, not its children, so
		// any pose on Body does not move them.
		partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(),
				PartPose.offset(0.0F, 0.0F, 0.0F));

		// 64 by 64 is the sheet size for every texOffs; for example, the 4×8×6 box at (0, 14)
		// unfolds to 2×(4+6) = 20 across and 6+8 = 14 down, filling u 0..20 and v 14..28.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// static model, no animation
	}

	/**
	 * The three parts are siblings under the root, so each needs its own render call; Body draws
	 * no faces because it has no cubes or children.
	 */
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			int color) {
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
