/*
 * Builds a fixed two-horn mesh under one empty "Head" root and draws it with no animation.
 * createBodyLayer defines the boxes and their mapping onto a 32×32 texture. The constructor then
 * fetches the baked parts by the same names, so the names in the two methods must match.
 * renderToBuffer draws Head, which brings bone and its boxes along with it.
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

public class Modelbloodhorns<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelbloodhorns"), "main");
	public final ModelPart Head;
	public final ModelPart bone;

	public Modelbloodhorns(ModelPart root) {
		this.Head = root.getChild("Head");
		// bone was added as a child of Head, not of the root, so it has to be looked up on
		// this.Head.
		this.bone = this.Head.getChild("bone");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Head has no boxes and sits at the origin; it is only a parent pivot, and all of the
		// geometry lives in bone.
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Two columns of seven boxes each, with every box's top edge meeting the bottom of the box
		// above it. On the right, y runs -6.1607 (+0.75) to -5.4107 (+1.0) to -4.4107 (+1.5 each)
		// and on down to 3.0893, while the width grows from 0.5 to 2.0 and the inner edge stays at
		// x = 1.25. The left column mirrors it with its inner edge at x = -1.25. With bone's
		// offset of -6.0893, the tips reach y = -12.25 and the bases end at y = -3.0 relative to
		// Head.
		Head.addOrReplaceChild("bone", CubeListBuilder.create().texOffs(0, 0).addBox(-3.25F, 1.5893F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(4, 12).addBox(1.25F, -6.1607F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 0).addBox(1.25F, -5.4107F, -0.5F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(8, 9).addBox(1.25F, -4.4107F, -0.5F, 1.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 17).addBox(1.25F, -2.9107F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(6, 3).addBox(1.25F, -1.4107F, -0.5F, 1.5F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 6).addBox(1.25F, 0.0893F, -0.5F, 1.75F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 3).addBox(1.25F, 1.5893F, -0.5F, 2.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(6, 0).addBox(-3.0F, 0.0893F, -0.5F, 1.75F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(6, 6).addBox(-2.75F, -1.4107F, -0.5F, 1.5F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(7, 20).addBox(-2.5F, -2.9107F, -0.5F, 1.25F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(0, 12).addBox(-2.25F, -4.4107F, -0.5F, 1.0F, 1.5F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 2).addBox(-2.0F, -5.4107F, -0.5F, 0.75F, 1.0F, 1.0F, new CubeDeformation(0.0F))
				.texOffs(12, 4).addBox(-1.75F, -6.1607F, -0.5F, 0.5F, 0.75F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -6.0893F, 0.0F));
		// Every texOffs above is a pixel position in this 32×32 texture, so the texture image must
		// have this size for the UVs to land where they were placed.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	/**
	 * Empty, so this class never moves any part away from the rest pose set in createBodyLayer.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
	
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// ModelPart.render recurses into the children and applies each child's pose, so drawing
		// Head also draws bone.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}
}
