/*
 * Builds a static model of an arm cube with a tank part attached to it, baked into a 64x64 texture
 * layout. The constructor resolves both parts by the names used in createBodyLayer. Rendering
 * draws LeftArm, which draws tank as its child, and setupAnim leaves both poses unchanged.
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

public class Modelwargauntlet<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelwargauntlet"), "main");
	public final ModelPart LeftArm;
	public final ModelPart tank;

	public Modelwargauntlet(ModelPart root) {
		this.LeftArm = root.getChild("LeftArm");
		this.tank = this.LeftArm.getChild("tank");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Inflated by 0.1 on every side. With the pivot at (5, 2, 0), the cube spans x 4..8 and y
		// 0..12 before inflation.
		PartDefinition LeftArm = partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create().texOffs(43, 48).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.1F)), PartPose.offset(5.0F, 2.0F, 0.0F));

		// All ten boxes share one pose. The 1.5708 rad (90 degree) turns about y and z reorient
		// the whole group, so its long z extents, such as the 15.4-long box, no longer run along
		// the arm's z axis. The pivot at y 11.6 is just above the arm cube's lower end at y 12.
		LeftArm.addOrReplaceChild("tank", CubeListBuilder.create().texOffs(0, 36).addBox(-4.13F, -0.245F, 2.73F, 7.0F, 2.8F, 0.7F, new CubeDeformation(0.0F))
		.texOffs(35, 16).addBox(-1.68F, 0.105F, 4.83F, 2.1F, 2.1F, 4.9F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-1.33F, 0.455F, 2.03F, 1.4F, 1.4F, 15.4F, new CubeDeformation(0.0F))
		.texOffs(17, 36).addBox(-0.98F, -0.245F, 14.63F, 0.7F, 0.7F, 2.8F, new CubeDeformation(0.0F))
		.texOffs(0, 27).addBox(-5.53F, -0.245F, -2.17F, 9.8F, 2.8F, 4.9F, new CubeDeformation(0.0F))
		.texOffs(0, 17).addBox(-6.23F, -0.245F, -8.47F, 11.2F, 2.8F, 6.3F, new CubeDeformation(0.0F))
		.texOffs(33, 8).addBox(-4.83F, -0.945F, -11.27F, 8.4F, 3.5F, 3.5F, new CubeDeformation(0.0F))
		.texOffs(33, 0).addBox(-3.43F, -1.645F, -5.67F, 5.6F, 1.4F, 6.3F, new CubeDeformation(0.0F))
		.texOffs(35, 24).addBox(1.82F, -2.345F, -10.22F, 1.4F, 1.4F, 1.4F, new CubeDeformation(0.0F))
		.texOffs(26, 36).addBox(2.17F, -7.245F, -9.87F, 0.7F, 6.3F, 0.7F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(5.65F, 11.6F, -0.9F, 0.0F, 1.5708F, 1.5708F));
		// The texOffs coordinates above index into this 64x64 texture.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Nothing is posed here, so the gauntlet follows only the pose stack it is rendered with.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Static model, nothing to animate
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Drawing LeftArm also draws tank, carrying the arm's transform into the tank's rotated
		// pose.
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}

}
