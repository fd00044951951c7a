/*
 * Builds a very large model: a tall block, a slab in front of it, four long boxes reaching toward
 * negative Z, a fifth long box on its own angled part, and a flat panel with a tilted panel raised
 * above the block. Every part hangs under hand, so renderToBuffer draws the whole model from that
 * one root, and setupAnim leaves all parts at their built pose.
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

public class Modelhellhand<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			ResourceLocation.fromNamespaceAndPath("chainsawman", "modelhellhand"), "main");
	public final ModelPart hand;
	public final ModelPart door;

	public Modelhellhand(ModelPart root) {
		this.hand = root.getChild("hand");
		this.door = this.hand.getChild("door");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The pivot sits at Y 24 and the main box spans Y -116 to 0, so the model rises 116 units
		// (7.25 blocks) above the pivot. Its UV region from (0, 0) is 2 × (48 + 36) = 168 by 36 +
		// 116 = 152 pixels, which is why the next regions start at X 168 and, for door, at Y 152.
		PartDefinition hand = partdefinition.addOrReplaceChild("hand",
				CubeListBuilder.create().texOffs(0, 0)
						.addBox(-24.0F, -116.0F, -12.0F, 48.0F, 116.0F, 36.0F, new CubeDeformation(0.0F))
						.texOffs(168, 40)
						.addBox(-24.0F, -8.0F, -36.0F, 48.0F, 8.0F, 24.0F, new CubeDeformation(0.0F))
						.texOffs(174, 127).addBox(-24.0F, -7.0F, -81.0F, 10.0F, 7.0F, 45.0F, new CubeDeformation(0.0F))
						.texOffs(0, 192).addBox(14.0F, -7.0F, -69.0F, 10.0F, 7.0F, 33.0F, new CubeDeformation(0.0F))
						.texOffs(168, 72).addBox(-11.0F, -7.0F, -84.0F, 10.0F, 7.0F, 48.0F, new CubeDeformation(0.0F))
						.texOffs(174, 179).addBox(2.0F, -7.0F, -80.0F, 10.0F, 7.0F, 44.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, 24.0F, 0.0F));

		// This part is rotated 0.7854 radians (45 degrees) about Y and placed at X -32, outside
		// the block's -24 to 24 width, so its box angles out from that side.
		hand.addOrReplaceChild("finger_r1", CubeListBuilder.create().texOffs(86, 192)
				.addBox(-5.0F, -3.5F, -16.0F, 10.0F, 7.0F, 32.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(-32.0F, -3.5F, -26.0F, 0.0F, 0.7854F, 0.0F));

		// The door pivot is 126 units above the hand pivot, and its box sits 7 to 8 units higher
		// still, which puts it clear of the 116-unit top of the main block.
		PartDefinition door = hand.addOrReplaceChild("door", CubeListBuilder.create().texOffs(0, 152)
				.addBox(-24.0F, -8.0F, -15.0F, 48.0F, 1.0F, 39.0F, new CubeDeformation(0.0F)),
				PartPose.offset(0.0F, -126.0F, 0.0F));

		// door_r1 tilts 0.5672 radians (about 32.5 degrees) around X from a point 31 units toward
		// negative Z, so it slopes down in front of the flat door panel.
		door.addOrReplaceChild("door_r1",
				CubeListBuilder.create().texOffs(168, 0)
						.addBox(-24.0F, -0.5F, -19.5F, 48.0F, 1.0F, 39.0F, new CubeDeformation(0.0F)),
				PartPose.offsetAndRotation(0.0F, 2.899F, -31.1775F, 0.5672F, 0.0F, 0.0F));

		// 512 by 512 is needed because the UV regions run far past 64 pixels, such as the main
		// box's 168 by 152 region.
		return LayerDefinition.create(meshdefinition, 512, 512);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
	}

	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			int color) {
		// Rendering hand also draws finger_r1, door and door_r1, since ModelPart.render recurses
		// into children.
		hand.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
