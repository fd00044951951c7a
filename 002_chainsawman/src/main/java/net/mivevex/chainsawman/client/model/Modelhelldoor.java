/*
 * Builds and draws a door standing in a frame. The two posts and the lintel form one part, and the
 * door is its child, so rendering the frame draws both. The door's pivot sits on its left edge, so
 * any rotation applied to the public door part swings it like a hinge.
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

// Hell devil door: a frame with the door inside it. Plain boxes: the original geometry is not in the sources.
public class Modelhelldoor<T extends Entity> extends EntityModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("chainsawman", "modelhelldoor"), "main");
	public final ModelPart frame;
	public final ModelPart door;

	public Modelhelldoor(ModelPart root) {
		this.frame = root.getChild("frame");
		// door hangs under frame rather than root, so it is looked up from frame and inherits
		// frame's transform.
		this.door = this.frame.getChild("door");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The posts span x -10 to -8 and 8 to 10 and are 40 tall, with the lintel on top from y
		// -42 to -40; the offset of 24 puts their base at y 24. Both posts reuse the 8x42 texture
		// region at (0,0), so the lintel's region starts lower, at v 44.
		PartDefinition frame = partdefinition.addOrReplaceChild("frame", CubeListBuilder.create().texOffs(0, 0).addBox(-10.0F, -40.0F, -1.0F, 2.0F, 40.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(0, 0).addBox(8.0F, -40.0F, -1.0F, 2.0F, 40.0F, 2.0F, new CubeDeformation(0.0F)).texOffs(0, 44).addBox(-10.0F, -42.0F, -1.0F, 20.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));
		// Offset -8 plus a 16-wide box from x 0 places the door between the posts at -8 to 8 and
		// puts its pivot on the edge at x -8. Its 1-deep box sits inside the 2-deep frame.
		frame.addOrReplaceChild("door", CubeListBuilder.create().texOffs(16, 0).addBox(0.0F, -40.0F, -0.5F, 16.0F, 40.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-8.0F, 0.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 128, 128);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Children render with their parent, so the door needs no call of its own.
		frame.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
