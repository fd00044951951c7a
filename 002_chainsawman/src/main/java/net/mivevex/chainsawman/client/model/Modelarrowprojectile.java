/*
 * Defines a single-part arrow model made of a shaft, a head at the front and a flat fletching at
 * the back, all in one part named arrow. createBodyLayer builds it on a 32x32 texture, the
 * constructor fetches that part, and renderToBuffer draws it with no animation.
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

// Arrow shot by the skeleton demon: shaft, head and fletching. Plain boxes: the original geometry is not in the sources.
public class Modelarrowprojectile<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelarrowprojectile"), "main");
	/**
	 * The only part; every box hangs off it, so one render call draws the whole arrow.
	 */
	public final ModelPart arrow;

	public Modelarrowprojectile(ModelPart root) {
		this.arrow = root.getChild("arrow");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Shaft is 1x1x14 along z from -7 to 7; the 2x2x2 head spans z -8..-6, overlapping the
		// shaft by one unit and sticking one unit past its front; the fletching has zero width in
		// x, so it renders as a flat 3x3 square at z 5..8. Texture regions do not overlap: the
		// shaft unwraps to 30x15 pixels from (0,0), the head to 8x4 from (0,16) and the fletching
		// to 6x6 from (8,16).
		partdefinition.addOrReplaceChild("arrow", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -0.5F, -7.0F, 1.0F, 1.0F, 14.0F, new CubeDeformation(0.0F)).texOffs(0, 16).addBox(-1.0F, -1.0F, -8.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(8, 16).addBox(0.0F, -1.5F, 5.0F, 0.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	/**
	 * Left empty, so the arrow keeps the pose given in createBodyLayer.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		arrow.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
