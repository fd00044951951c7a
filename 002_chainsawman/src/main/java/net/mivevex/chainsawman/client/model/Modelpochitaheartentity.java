/*
 * Builds and draws a small cube-shaped heart with a pull cord and handle standing on top. The cord
 * is a single child part of the heart holding two cubes, so stem and handle always move together,
 * and both follow the heart. renderToBuffer draws the heart, and through it the cord.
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

// Pochita heart: the heart with the pull cord. Plain boxes: the original geometry is not in the sources.
public class Modelpochitaheartentity<T extends Entity> extends EntityModel<T> {
	/**
	 * Key for this layer; it must be paired with createBodyLayer, whose part names the constructor
	 * reads.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelpochitaheartentity"), "main");
	public final ModelPart heart;
	public final ModelPart cord;

	/**
	 * The cord is looked up on heart, so heart must be read first.
	 */
	public Modelpochitaheartentity(ModelPart root) {
		this.heart = root.getChild("heart");
		this.cord = this.heart.getChild("cord");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// A pivot at y 24 with the box spanning y -6 to 0 puts the heart between y 18 and 24,
		// resting on its pivot. Its net covers u 0 to 24 and v 0 to 12.
		PartDefinition heart = partdefinition.addOrReplaceChild("heart", CubeListBuilder.create().texOffs(0, 0).addBox(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
		// The stem spans y 15 to 18, starting on the heart's top face, and the 3x1x2 handle spans
		// y 14 to 15 on top of the stem. Their nets, u 0 to 4 and u 4 to 14 from v 12, sit side by
		// side.
		heart.addOrReplaceChild("cord", CubeListBuilder.create().texOffs(0, 12).addBox(-0.5F, -9.0F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)).texOffs(4, 12).addBox(-1.5F, -10.0F, -1.0F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		// This layer uses a 32x32 sheet, so the texOffs values are divided by 32 rather than 64.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Rendering the heart draws the cord after applying the heart's pose.
		heart.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
